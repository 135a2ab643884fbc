/*
 * Shows the round picker for one challenge type: a title, then one cell per round, laid out seven
 * to a row. Each cell holds a number button, the stored score and, when a rating is stored, a
 * rating image. A round's button is enabled only when the rating stored for the round before it is
 * above GameEngine.HODNOCEN_FAIL; round 1 is checked against HODNOCEN_OK instead. Clicking an
 * enabled button switches to a GameScreen running the engine that the rounds service builds for
 * that type and round.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.engine.GameEngine;
import com.miritor.kacenky.service.SoundService;
import com.esotericsoftware.tablelayout.Cell;

public class RoundsMenuScreen extends ScreenBase {

	/**
	 * Rows wrap after this many round cells, and the title and the bottom spacer span the same
	 * count.
	 */
	int numColumns = 7;

	int gameType;

	public RoundsMenuScreen(KacenkyGdxGame game, int gameType) {
		super(game, "Game Rounds Menu for challenge " + gameType);
		this.gameType = gameType;
	}

	@Override
	public void show() {
		super.show();
		Table table = super.getTable();

		table.add(new Label(game.gameRoundsService.getGameTypeName(gameType), game.skin.get("pageTitle", Label.LabelStyle.class))).spaceBottom(10)
				.colspan(numColumns);
		table.row();

		// Holds the rating of the previous round. It is seeded so that round 1 is judged as if its
		// predecessor had HODNOCEN_OK.
		int lastHodnoceni = GameEngine.HODNOCEN_OK;

		for (int i = 1; i <= game.gameRoundsService.getNumOfRounds(gameType); i++) {

			String score = game.getPreferencesService().getScore(gameType, i);
			int hodnoceni = game.getPreferencesService().getHodnoceni(gameType, i);

			Table roundWidget = new Table();

			// a round is unlocked only when the previous one has a positive rating
			Cell c = roundWidget.add(createRoundButton(i, lastHodnoceni > GameEngine.HODNOCEN_FAIL)).size(80, 70);
			// A stored rating of -1 or lower means no image. With a rating, the button spans both
			// columns above the score and the image; without one, it sits above the score alone.
			if (hodnoceni > -1)
				c.colspan(2);

			roundWidget.row();

			Label scoreLabel = new Label(score, game.skin.get(game.smallDisplay ? "small-black" : "small", Label.LabelStyle.class));
			scoreLabel.setAlignment(Align.left | Align.center);
			roundWidget.add(scoreLabel).size(35, 30).spaceRight(5).spaceLeft(5);

			if (hodnoceni > -1) {
				Image hodnoceniImage = getHodnoceniImage(hodnoceni);
				roundWidget.add(hodnoceniImage).size(30, 30).spaceRight(5);
			}

			table.add(roundWidget).size(80, 100).uniform().spaceBottom(10).spaceLeft(10);
			// Ends the row after every seventh round. For i = 7, (7 - 1) % 7 = 6 matches
			// numColumns - 1, and the same holds for i = 14.
			if ((i - 1) % numColumns == numColumns - 1)
				table.row();

			// Each round's lock depends only on the stored rating of the round just before it,
			// whether or not that earlier round was itself unlocked.
			lastHodnoceni = hodnoceni;

		}

		table.row();
		table.add("").size(60).colspan(numColumns);
		table.row();

		game.getSoundService().playMusic(SoundService.GameMusic.HUBA3);
	}

	/**
	 * Maps a rating to one of three textures: one for a rating at or below HODNOCEN_FAIL, one for
	 * exactly HODNOCEN_OK, and one for anything else. The image is stretched to fill its 30x30
	 * cell.
	 */
	protected Image getHodnoceniImage(int hodnoceni) {
		Drawable t;
		if (hodnoceni <= GameEngine.HODNOCEN_FAIL)
			t = game.texturesService.getDrawable("ruka-cervena-64");
		else if (hodnoceni == GameEngine.HODNOCEN_OK)
			t = game.texturesService.getDrawable("ruka-oranzova-64");
		else
			t = game.texturesService.getDrawable("ruka-zelena-64");
		return new Image(t, Scaling.stretch);
	}

	/**
	 * Enabled buttons show the round number as digit images and open the round on click. Disabled
	 * buttons use the skin's disabled style with the zamek-60 image and get no listener, so
	 * clicking them does nothing.
	 */
	private Actor createRoundButton(final int gameRound, boolean enabled) {

		Button ib;
		if (enabled) {
			ib = new Button(game.skin);

			// Rounds 10 and above get the tens digit first. Round 12 adds number-1-40 and then
			// number-2-40, while round 7 adds only number-7-40.
			if (gameRound > 9)
				ib.add(new Image(game.texturesService.getNinePatch("number-" + (gameRound / 10) + "-40")));
			ib.add(new Image(game.texturesService.getNinePatch("number-" + (gameRound % 10) + "-40")));

			ib.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// gameType comes from the field, and gameRound from the final parameter
					// captured by this listener.
					game.setScreen(new GameScreen(game, game.gameRoundsService.getGameEngineForRound(game, gameType, gameRound)));
				}
			});
		} else {
			ib = new Button(game.skin.get("disabled", Button.ButtonStyle.class));
			ib.add(new Image(game.texturesService.getNinePatch("zamek-60")));
		}

		return ib;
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
