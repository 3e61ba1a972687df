// Stand-in for Minecraft 1.21.1 and NeoForge 21.1 (not the real game): the launcher.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import javax.imageio.ImageIO;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInGame {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public static IEventBus modBus;
    public static List<KeyMapping> keyMappings;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, Minecraft> clients = new HashMap<>();
    private final int outStart = OUT.toString(UTF_8).length();
    private final MinecraftServer server;
    private boolean stopped;

    public static void main(String[] args) throws IOException {
        StandInGame game = start(Path.of("run/world"));
        var in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; !game.stopped && (line = in.readLine()) != null; ) game.exec(line);
        if (!game.stopped) game.exec("quit");
    }

    public static StandInGame start(Path worldDir) {
        if (modBus == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) { OUT.write(b); console.write(b); }
            }, true, UTF_8));
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            modBus = BusBuilder.builder().build();
            try {
                Class.forName("com.example.roguelite.RogueliteMod").getConstructor(IEventBus.class).newInstance(modBus);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            keyMappings = modBus.post(new RegisterKeyMappingsEvent()).standInMappings;
        }
        return new StandInGame(worldDir);
    }

    private StandInGame(Path worldDir) {
        server = new MinecraftServer(worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        exec("join Player");
    }

    public ServerPlayer player(String name) { return server.getPlayerList().getPlayerByName(name); }
    public Minecraft client(String name) { return clients.get(name); }
    public ServerLevel level() { return server.overworld(); }
    public MinecraftServer server() { return server; }
    public void exec(String line) { exec("Player", line.trim()); }

    public String output() { return OUT.toString(UTF_8).substring(outStart); }

    private void exec(String name, String line) {
        String[] w = line.split(" +");
        ServerPlayer p = player(name);
        Minecraft mc = client(name);
        Minecraft.standInSetCurrent(mc);
        try {
            if (line.startsWith("/")) dispatcher.execute(line.substring(1), new CommandSourceStack(p));
            else switch (w[0] + w.length) {
                case "tick2" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--, PacketDistributor.standInFlush()) server.tickServer(() -> true); }
                case "click2" -> {
                    var b = mc.screen == null ? null : mc.screen.standInButtons;
                    int i = Integer.parseInt(w[1]);
                    if (b != null && i < b.size() && b.get(i).active) b.get(i).onPress();
                }
                case "key2" -> { for (KeyMapping k : keyMappings) if (k.getName().endsWith("_" + w[1])) NeoForge.EVENT_BUS.post(new InputEvent.Key(k.standInPress())); }
                case "tab1" -> InputConstants.STAND_IN_HELD_KEYS.add(mc.getWindow().getWindow() + ":" + InputConstants.KEY_TAB);
                case "frame2" -> frame(mc, w[1]);
                // Vec3.ZERO makes the direction test always pass, so unlike the game, any mob
                // within 3 blocks is hit, even one behind.
                case "attack1" -> nearest(p, 3, Vec3.ZERO).ifPresent(p::attack);
                case "shoot1" -> shoot(p);
                case "slot2" -> p.getInventory().selected = Integer.parseInt(w[1]);
                case "place4" -> {
                    BlockPos pos = pos(w);
                    var old = level().getBlockState(pos);
                    var dirt = Blocks.DIRT.defaultBlockState();
                    level().setBlockAndUpdate(pos, dirt);
                    if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level(), pos, dirt, p)).isCanceled()) level().setBlockAndUpdate(pos, old);
                }
                case "break4" -> {
                    BlockPos pos = pos(w);
                    if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, level().getBlockState(pos), p)).isCanceled()) level().removeBlock(pos, false);
                }
                case "join2" -> {
                    ServerPlayer joined = new ServerPlayer(server, level(), w[1]);
                    clients.put(w[1], new Minecraft(joined));
                    Minecraft.STAND_IN_CLIENTS.put(joined.getUUID(), clients.get(w[1]));
                    server.getPlayerList().placeNewPlayer(joined);
                }
                case "respawn1" -> { if (p.isDeadOrDying()) mc.standInServerPlayer = server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED); }
                case "quit1" -> { server.stopServer(); stopped = true; }
                default -> {
                    if (w[0].equals("as") && w.length > 2 && player(w[1]) != null) exec(w[1], line.split(" +", 3)[2]);
                    else if (!line.isEmpty()) System.out.println("Lines: /cmd, tick N, click N, key use|switch, tab, frame F.png, attack, shoot, respawn, slot N, place|break X Y Z, join|as NAME, quit");
                }
            }
        } catch (CommandSyntaxException e) {
            p.sendSystemMessage(Component.literal(e.getMessage()));
        } finally {
            PacketDistributor.standInFlush();
            Minecraft.standInSetCurrent(clients.get("Player"));
        }
    }

    private static BlockPos pos(String[] w) { return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); }

    private Optional<Mob> nearest(ServerPlayer p, double range, Vec3 ahead) {
        return level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(range), m -> m.isAlive() && m.distanceTo(p) <= range
                && m.position().subtract(p.position()).dot(ahead) >= 0)
            .stream().min(Comparator.comparingDouble(m -> m.distanceToSqr(p)));
    }

    private void shoot(ServerPlayer p) {
        var inv = p.getInventory();
        ItemStack bow = ItemStack.EMPTY, arrows = ItemStack.EMPTY;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(Items.BOW)) bow = inv.getItem(i);
            if (inv.getItem(i).is(Items.ARROW)) arrows = inv.getItem(i);
        }
        if (bow.isEmpty() || arrows.isEmpty()) return;
        arrows.shrink(1);
        Arrow arrow = new Arrow(level(), p, new ItemStack(Items.ARROW), bow);
        arrow.setCritArrow(true);
        // Unlike the game, no arrow flies: the nearest mob ahead within 32 blocks takes 6 arrow
        // damage at once.
        nearest(p, 32, p.getLookAngle()).ifPresent(m -> m.hurt(level().damageSources().arrow(arrow, p), 6));
        arrow.discard();
    }

    private void frame(Minecraft mc, String file) {
        var image = new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB);
        var graphics = new GuiGraphics(image);
        graphics.fill(0, 0, 480, 270, 0xFF78A7FF);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, DeltaTracker.ZERO));
        if (mc.screen != null) mc.screen.render(graphics, -1, -1, 0F);
        InputConstants.STAND_IN_HELD_KEYS.clear();
        try {
            ImageIO.write(image, "png", new File(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
