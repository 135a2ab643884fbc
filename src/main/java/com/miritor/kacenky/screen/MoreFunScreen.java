/*
 * Static info page: a title, a word-wrapped message, a sign-off row with two image buttons that
 * each log a link event and then open an external web address, and a spacer row. Back returns to
 * the MainMenuScreen, and the back button is shown.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miritor.kacenky.ActivityTracker;
import com.miritor.kacenky.KacenkyGdxGame;

public class MoreFunScreen extends ScreenBase {

	public MoreFunScreen(KacenkyGdxGame game) {
		super(game, "More Fun");
	}

	@Override
	public void show() {
		super.show();

		Table table = super.getTable();

		// The title spans three columns to match the three-cell sign-off row further down.
		table.add(new Label("More Fun ... is comming soon", game.skin.get(
				"pageTitle", LabelStyle.class))).spaceBottom(15).colspan(3);
		table.row();
		table.add("Hi,").align(Align.left)
				.width(game.VIEWPORT_WIDTH - 60).spaceBottom(10).colspan(3);
		table.row();

		Label label = new Label(
				"I'm working hardly to bring you more fun with this game in near future. I want to add few new cool Challenge types and some other funny sounds and music. For Adds haters I want to bring cheap add free Premium version also. So stay tuneeeeeed.",
				game.skin.get(LabelStyle.class));
		// Wrapping needs a fixed width, so the cell is set to the viewport width minus 60, which
		// gives 740 for a viewport 800 wide.
		label.setWrap(true);
		table.add(label).align(Align.left)
				.width(game.VIEWPORT_WIDTH - 60).colspan(3);
		table.row();
		table.add("Yours Alex").align(Align.left);
		// The two buttons share the sign-off row: a right-aligned 100 px one with 50 px of space
		// to its right, then a 50 px one.
		Button button = new Button(game.texturesService
				.getDrawable("miritor-100"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The event is logged before the external address is opened, and the same order
				// holds for the second button.
				game.activityTracker.sendEvent(ActivityTracker.CATEGORY_UI_ACTION, ActivityTracker.ACTION_LINK_USED, "examplestudio_web", null);
				Gdx.net.openURI("http://www.examplestudio.example");
			}
		});
		button.setWidth(100);
		button.setHeight(100);
		table.add(button).align(Align.right).spaceRight(50)
				.width(100);
		button = new Button(game.texturesService
				.getDrawable("fbsmall"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.activityTracker.sendEvent(ActivityTracker.CATEGORY_UI_ACTION, ActivityTracker.ACTION_LINK_USED, "examplestudio_facebook", null);
				Gdx.net.openURI("http://www.facebook.com/examplestudio");
			}
		});
		button.setWidth(50);
		button.setHeight(50);
		table.add(button).align(Align.right)
				.width(50);
		table.row();
		// A blank 100 px high row serves as bottom padding.
		table.add(" ").height(100);
		table.row();

	}

	@Override
	protected void act(float delta) {
	}

	@Override
	protected void draw(float delta) {
	}

	@Override
	protected ScreenBase handleBackButton() {
		return new MainMenuScreen(game);
	}

	@Override
	protected boolean isBackButtonVisible() {
		return true;
	}

}
