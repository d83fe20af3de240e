/*
 * Lets the player pick one target for a single music track. A scrolling list offers vanilla
 * (null), random, silence and then each library track by file name, and the entry equal to the
 * current target starts out selected. The Choose button or a double-click hands the selected
 * entry's target to the callback and returns to the parent. Cancel returns without calling it.
 * Nothing is saved here; the callback's owner decides what to do with the value.
 */
package com.torrenix.custommusicplayer.client.gui;

import com.torrenix.custommusicplayer.MusicConfig;
import com.torrenix.custommusicplayer.client.MusicLibrary;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** Vanilla-style picker: scrolling list of vanilla / random / silence / custom tracks + footer buttons. */
public final class TrackPickScreen extends Screen {
	private final Screen parent;
	/**
	 * Null means vanilla, and it matches the vanilla entry because addOption compares with
	 * Objects.equals.
	 */
	private final String currentTarget;
	private final Consumer<String> callback;

	private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
	private PickList list;

	public TrackPickScreen(Screen parent, Component musicLabel, String currentTarget, Consumer<String> callback) {
		super(Component.translatable("custommusicplayer.pick.title", musicLabel));
		this.parent = parent;
		this.currentTarget = currentTarget;
		this.callback = callback;
	}

	@Override
	protected void init() {
		this.layout.addTitleHeader(this.title, this.font);
		this.list = this.layout.addToContents(new PickList());
		LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
		footer.addChild(Button.builder(Component.translatable("custommusicplayer.pick.choose"),
				button -> this.confirm()).width(150).build());
		footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).width(150).build());
		this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
		this.repositionElements();
	}

	@Override
	protected void repositionElements() {
		this.layout.arrangeElements();
		this.list.updateSize(this.width, this.layout);
	}

	private void confirm() {
		PickList.PickEntry selected = this.list.getSelected();
		if (selected != null) {
			// With nothing selected the callback is skipped and the mapping stays unchanged, so
			// Choose then behaves like Cancel; that happens when the current target matched no
			// entry and nothing was clicked.
			this.callback.accept(selected.target);
		}
		// Runs whether or not the callback ran, so every confirm leaves the screen.
		this.onClose();
	}

	@Override
	public void onClose() {
		this.minecraft.gui.setScreen(this.parent);
	}

	private final class PickList extends ObjectSelectionList<PickList.PickEntry> {
		PickList() {
			super(TrackPickScreen.this.minecraft, TrackPickScreen.this.width,
					TrackPickScreen.this.layout.getContentHeight(),
					TrackPickScreen.this.layout.getHeaderHeight(), 18);
			// The three fixed options always come first, in this order, before the library tracks.
			addOption(null, Component.translatable("custommusicplayer.replace.vanilla"));
			addOption(MusicConfig.TARGET_RANDOM, Component.translatable("custommusicplayer.replace.random"));
			addOption(MusicConfig.TARGET_SILENCE, Component.translatable("custommusicplayer.replace.silence"));
			for (MusicLibrary.MusicTrack track : MusicLibrary.orderedTracks()) {
				addOption(track.fileName(), Component.literal(track.displayName()));
			}
		}

		private void addOption(String target, Component label) {
			PickEntry entry = new PickEntry(target, label);
			this.addEntry(entry);
			// If two entries share a target, the later one ends up selected.
			if (Objects.equals(target, TrackPickScreen.this.currentTarget)) {
				this.setSelected(entry);
			}
		}

		private final class PickEntry extends ObjectSelectionList.Entry<PickEntry> {
			/**
			 * Left package-visible so confirm can read it from the outer screen.
			 */
			final String target; // null = vanilla, "*" = random, "!" = silence, else FILE
			private final Component label;

			PickEntry(String target, Component label) {
				this.target = target;
				this.label = label;
			}

			@Override
			public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
				graphics.centeredText(TrackPickScreen.this.font, this.label,
						getContentX() + getContentWidth() / 2, getContentYMiddle() - 4, 0xFFFFFFFF);
			}

			@Override
			public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
				// Any click selects this entry; a double-click also confirms at once and consumes
				// the event.
				PickList.this.setSelected(this);
				if (doubleClick) {
					TrackPickScreen.this.confirm();
					return true;
				}
				return super.mouseClicked(event, doubleClick);
			}

			@Override
			public Component getNarration() {
				// The label text is read aloud for this row.
				return this.label;
			}
		}
	}
}
