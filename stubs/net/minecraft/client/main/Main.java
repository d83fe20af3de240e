// Stand-in for the host (Minecraft and Forge), see README: the launcher, which loads one mod and reads commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Main {
    /** Something on screen that a click can press; the flag is a double click. */
    private record Target(String label, Consumer<Boolean> press) {
    }

    private final Minecraft minecraft;
    private final FMLJavaModLoadingContext context;

    private Main(Minecraft minecraft, FMLJavaModLoadingContext context) {
        this.minecraft = minecraft;
        this.context = context;
    }

    /** Arguments: the mod class, and {@code --gameDir DIR} (default {@code run}). */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        String modClass = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                gameDir = Path.of(args[++i]);
            } else {
                modClass = args[i];
            }
        }
        if (modClass == null) {
            System.out.println("usage: Main <mod class> [--gameDir DIR]");
            return;
        }
        Main game = boot(Class.forName(modClass), gameDir);
        System.out.println("Loaded " + modClass + " in " + FMLPaths.GAMEDIR.get() + "; type commands, 'quit' to leave.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            game.command(line);
        }
    }

    /**
     * Loads the mod as Forge does: checks its id against META-INF/mods.toml, calls its constructor,
     * loads the configs it registered and posts ModConfigEvent.Loading, posts AddPackFindersEvent,
     * then does the first resource reload.
     */
    public static Main boot(Class<?> modClass, Path gameDir) throws Exception {
        FMLPaths.GAMEDIR.set(gameDir.toAbsolutePath());
        Files.createDirectories(gameDir.resolve("config"));
        Minecraft minecraft = new Minecraft();
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || !declaredModIds().contains(mod.value())) {
            throw new IllegalStateException(modClass.getName() + " is not a mod declared in META-INF/mods.toml");
        }
        Component.loadLanguage(mod.value());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        // Every registered type, SERVER included, is loaded here from the config folder at boot.
        // Forge loads SERVER configs later, per world, from that world's serverconfig folder.
        context.configs().forEach((type, spec) -> spec.load(FMLPaths.GAMEDIR.get().resolve("config")
                .resolve(mod.value() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
        ModConfigEvent.Loading.getBus(context.getModBusGroup()).post(new ModConfigEvent.Loading());
        // Posted only once and only for CLIENT_RESOURCES. Forge also posts this event with
        // SERVER_DATA when data packs are gathered.
        AddPackFindersEvent.BUS.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, minecraft::addPackSource));
        minecraft.reloadResourcePacks();
        return new Main(minecraft, context);
    }

    private static Set<String> declaredModIds() throws IOException {
        Set<String> ids = new HashSet<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                List<Config> mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mods");
                mods.forEach(entry -> ids.add(entry.get("modId")));
            }
        }
        return ids;
    }

    /** Runs one command line and prints what happens. */
    public void command(String line) {
        List<String> words = new ArrayList<>(List.of(line.trim().split("\\s+")));
        String name = words.remove(0);
        try {
            switch (name) {
                case "" -> { }
                case "tick" -> tick(words.isEmpty() ? 1 : Integer.parseInt(words.get(0)));
                case "world" -> minecraft.setPlayer(new LocalPlayer());
                case "menu" -> minecraft.setPlayer(null);
                case "music" -> minecraft.setMusic(words.get(0).equals("none") ? null
                        : Minecraft.music(words.get(0), words.size() > 1 && words.get(1).equals("replace")));
                case "config" -> minecraft.gui.setScreen(context.extension(ConfigScreenHandler.ConfigScreenFactory.class)
                        .screenFunction().apply(minecraft, minecraft.gui.screen()));
                case "screen" -> frame().forEach(System.out::println);
                case "click", "dclick" -> click(words, name.equals("dclick"));
                case "slide" -> slide(String.join(" ", words.subList(0, words.size() - 1)),
                        Double.parseDouble(words.get(words.size() - 1)));
                case "esc" -> {
                    if (minecraft.gui.screen() != null) {
                        minecraft.gui.screen().onClose();
                    }
                }
                default -> System.out.println("unknown command: " + name);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("missing or wrong argument: " + line.trim());
        }
    }

    /** One client tick, after reloading a config file that was edited, as Forge's file watcher does. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            context.configs().values().forEach(spec -> {
                if (spec.reloadIfChanged()) {
                    ModConfigEvent.Reloading.getBus(context.getModBusGroup()).post(new ModConfigEvent.Reloading());
                }
            });
            minecraft.tick();
        }
    }

    /** The texts of one frame of the current screen. */
    private List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            return List.of("(no screen)");
        }
        screen.extractRenderState(graphics, 0, 0, 0f);
        return graphics.lines();
    }

    /** Presses the N-th widget or row labelled so; "Track 1" is a label before it is "Track" and N = 1. */
    private void click(List<String> words, boolean doubleClick) {
        List<Target> targets = targets();
        String label = String.join(" ", words);
        int nth = 1;
        if (targets.stream().noneMatch(target -> target.label().equals(label)) && words.size() > 1
                && words.get(words.size() - 1).matches("\\d+")) {
            nth = Integer.parseInt(words.get(words.size() - 1));
            words = words.subList(0, words.size() - 1);
        }
        String wanted = String.join(" ", words);
        List<Target> found = targets.stream().filter(target -> target.label().equals(wanted)).toList();
        if (found.size() < nth || nth < 1) {
            System.out.println("no \"" + wanted + "\" to click" + (nth > 1 ? " (" + nth + ")" : ""));
            return;
        }
        found.get(nth - 1).press().accept(doubleClick);
    }

    private void slide(String labelStart, double value) {
        Screen screen = minecraft.gui.screen();
        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.children()) {
            if (widget instanceof AbstractSliderButton slider && widget.getMessage().getString().startsWith(labelStart)) {
                slider.setValue(value);
                return;
            }
        }
        System.out.println("no slider \"" + labelStart + "\"");
    }

    /** What the current screen shows that can be clicked, in its order, laid out as last drawn. */
    private List<Target> targets() {
        List<Target> targets = new ArrayList<>();
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            return targets;
        }
        frame();
        for (AbstractWidget widget : screen.children()) {
            if (widget instanceof ContainerObjectSelectionList<?> list) {
                addContainerRows(list, targets);
            } else if (widget instanceof ObjectSelectionList<?> list) {
                addRows(list, targets);
            } else {
                targets.add(new Target(widget.getMessage().getString(), doubleClick -> widget.onClick(at(widget), doubleClick)));
            }
        }
        return targets;
    }

    private static <E extends ContainerObjectSelectionList.Entry<E>> void addContainerRows(
            ContainerObjectSelectionList<E> list, List<Target> targets) {
        for (E entry : List.copyOf(list.children())) {
            for (GuiEventListener child : entry.children()) {
                if (child instanceof AbstractWidget widget) {
                    targets.add(new Target(widget.getMessage().getString(),
                            doubleClick -> list.clickChild(entry, widget, at(widget))));
                }
            }
        }
    }

    private static <E extends ObjectSelectionList.Entry<E>> void addRows(ObjectSelectionList<E> list, List<Target> targets) {
        for (E entry : List.copyOf(list.children())) {
            targets.add(new Target(entry.getNarration().getString(), doubleClick -> list.clickEntry(entry,
                    new MouseButtonEvent(entry.getContentX(), entry.getContentYMiddle()), doubleClick)));
        }
    }

    private static MouseButtonEvent at(AbstractWidget widget) {
        return new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
    }
}
