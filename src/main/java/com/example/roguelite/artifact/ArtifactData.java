package com.example.roguelite.artifact;

/** Un artefact propose au joueur. */
public record ArtifactData(ArtifactType type) {}
