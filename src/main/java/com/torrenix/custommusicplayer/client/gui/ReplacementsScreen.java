/*
 * Shows one row for each registered sound event whose path begins with "music." so the player can
 * map each track to vanilla, random, silence or a custom file stored in MusicConfig.replacements.
 * A row's button opens a TrackPickScreen, whose callback writes the choice through
 * MusicConfig.setReplacement. The row rebuilds its button text from the config on every draw, so a
 * new choice shows once the picker returns here. The config is written to disk when this screen
 * closes, and then the parent screen comes back.
 */
package com.torrenix.custommusicplayer.client.gui;

import com.torrenix.custommusicplayer.MusicConfig;
import com.torrenix.custommusicplayer.client.MusicLibrary;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Vanilla-track mapping table, built on the vanilla button/list styling. */
public final class ReplacementsScreen extends Screen {
	/**
	 * Full ids listed first, in this order; every other music id sorts after them by its full
	 * string.
	 */
	private static final List<String> PRIORITY = List.of(
			"minecraft:music.menu", "minecraft:music.game", "minecraft:music.creative",
			"minecraft:music.under_water", "minecraft:music.end", "minecraft:music.dragon",
			"minecraft:music.credits");

	private final Screen parent;
	private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
	/**
	 * Set in init; repositionElements reads it, so it must not run before init.
	 */
	private ReplaceList list;

	public ReplacementsScreen(Screen parent) {
		super(Component.translatable("custommusicplayer.replace.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		this.layout.addTitleHeader(this.title, this.font);
		this.list = this.layout.addToContents(new ReplaceList());
		this.layout.addToFooter(
				Button.builder(CommonComponents.GUI_DONE, button -> this.onClose()).width(200).build());
		// Registering each layout widget lets it draw and receive input; the layout alone only
		// positions them.
		this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
		this.repositionElements();
	}

	@Override
	protected void repositionElements() {
		this.layout.arrangeElements();
		this.list.updateSize(this.width, this.layout);
	}

	@Override
	public void onClose() {
		// The picker's callback only changes the in-memory map, so this save persists every change
		// made during this screen's session.
		MusicConfig.save();
		this.minecraft.gui.setScreen(this.parent);
	}

	private static List<Identifier> musicIds() {
		// Sort example: "minecraft:music.menu" gets key 0 and "minecraft:music.credits" key 6,
		// while any id not in PRIORITY gets Integer.MAX_VALUE, so all such ids tie and fall back
		// to plain string order.
		return BuiltInRegistries.SOUND_EVENT.keySet().stream()
				.filter(id -> id.getPath().startsWith("music."))
				.sorted(Comparator
						.comparingInt((Identifier id) -> {
							int idx = PRIORITY.indexOf(id.toString());
							return idx >= 0 ? idx : Integer.MAX_VALUE;
						})
						.thenComparing(Identifier::toString))
				.toList();
	}

	/** Readable name for a music track: translation key falls back to a prettified path. */
	static Component musicName(Identifier id) {
		// For minecraft:music.game the key is "custommusicplayer.music.minecraft.music.game"; the
		// prettified path is shown when that key has no translation.
		return Component.translatableWithFallback(
				"custommusicplayer.music." + id.getNamespace() + "." + id.getPath(), prettify(id));
	}

	private static String prettify(Identifier id) {
		// Assumes the path starts with "music.", which musicIds ensures; a shorter path would make
		// substring throw.
		String path = id.getPath().substring("music.".length());
		StringBuilder out = new StringBuilder(path.length());
		boolean upper = true;
		// Trace: "overworld.deep_dark" becomes "Overworld – Deep Dark", because a dot becomes a
		// dash, an underscore becomes a space, and the next character after either is uppercased.
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '.') {
				out.append(" – ");
				upper = true;
			} else if (c == '_') {
				out.append(' ');
				upper = true;
			} else {
				out.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		// Ids outside the minecraft namespace get a prefix, e.g. "othermod: Boss".
		if (!id.getNamespace().equals("minecraft")) {
			out.insert(0, id.getNamespace() + ": ");
		}
		return out.toString();
	}

	private final class ReplaceList extends ContainerObjectSelectionList<ReplaceList.ReplaceEntry> {
		ReplaceList() {
			// 24-pixel rows leave room for the 20-pixel pick button; the list starts just below
			// the header.
			super(ReplacementsScreen.this.minecraft, ReplacementsScreen.this.width,
					ReplacementsScreen.this.layout.getContentHeight(),
					ReplacementsScreen.this.layout.getHeaderHeight(), 24);
			for (Identifier id : musicIds()) {
				this.addEntry(new ReplaceEntry(id));
			}
		}

		@Override
		public int getRowWidth() {
			return 360;
		}

		private final class ReplaceEntry extends ContainerObjectSelectionList.Entry<ReplaceEntry> {
			private final Identifier musicId;
			private final Component label;
			private final Button pickButton;

			ReplaceEntry(Identifier musicId) {
				this.musicId = musicId;
				this.label = musicName(musicId);
				// Only the 160x20 size here lasts, since extractContent moves the button on every
				// draw.
				this.pickButton = Button.builder(this.currentTargetLabel(),
						button -> this.openPicker())
						.bounds(0, 0, 160, 20)
						.build();
			}

			private void openPicker() {
				// The current target is passed so the picker can preselect it, and the callback
				// stores the pick under this track's full id string.
				ReplacementsScreen.this.minecraft.gui.setScreen(new TrackPickScreen(
						ReplacementsScreen.this,
						this.label,
						MusicConfig.replacements.get(this.musicId.toString()),
						target -> MusicConfig.setReplacement(this.musicId.toString(), target)));
			}

			/** null = vanilla, "*" = random, "!" = silence, otherwise a custom FILE name. */
			private Component currentTargetLabel() {
				String target = MusicConfig.replacements.get(this.musicId.toString());
				if (target == null) {
					return Component.translatable("custommusicplayer.replace.vanilla");
				} else if (target.equals(MusicConfig.TARGET_RANDOM)) {
					return Component.translatable("custommusicplayer.replace.random");
				} else if (target.equals(MusicConfig.TARGET_SILENCE)) {
					return Component.translatable("custommusicplayer.replace.silence");
				}
				// A ".ogg" suffix in any case is cut for display only, so "Theme.OGG" shows as
				// "Theme"; the lookup below still uses the full name.
				String display = target.toLowerCase(Locale.ROOT).endsWith(".ogg")
						? target.substring(0, target.length() - ".ogg".length())
						: target;
				// A file name that MusicLibrary does not resolve is drawn in red.
				return MusicLibrary.byFileName(target).isEmpty()
						? Component.literal(display).withStyle(ChatFormatting.RED)
						: Component.literal(display);
			}

			@Override
			public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
				// Places the button 10 pixels left of the scroll bar, and sets its text each frame
				// so config changes appear without rebuilding rows.
				this.pickButton.setPosition(ReplaceList.this.scrollBarX() - this.pickButton.getWidth() - 10, getContentY());
				this.pickButton.setMessage(this.currentTargetLabel());
				this.pickButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
				// Drawing 4 pixels above the row middle centres the text line on the row.
				graphics.text(ReplacementsScreen.this.font, this.label, getContentX(),
						getContentYMiddle() - 4, 0xFFFFFFFF);
			}

			@Override
			public List<? extends GuiEventListener> children() {
				// Exposing the button as a child lets the list pass clicks and focus to it.
				return List.of(this.pickButton);
			}

			@Override
			public List<? extends NarratableEntry> narratables() {
				return List.of(this.pickButton);
			}
		}
	}
}
