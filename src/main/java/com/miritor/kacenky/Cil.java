/*
 * Moving target that starts just off the left edge and travels right at a fixed speed. It can
 * glide toward a second level's height and, when houpat is set, bob on a sine wave. Its levels use
 * the static Ybaseline and Ystep of Zamerovac, 10 px lower. GameEngine calls act each frame, draws
 * it, and tests hits with firedCheck.
 */
package com.miritor.kacenky;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * Target animation class
 */
public class Cil extends Rectangle {

    private static final int CIL_HEIGHT = 64;
    private static final int CIL_WIDTH = 100;
    private static final long serialVersionUID = 1L;

    /**
     * Only an alias for this.
     */
    private Rectangle rectangle;
    public boolean correct;
    private float speed;
    private Texture texture;
    private boolean houpat;
    private float yBase;
    private int phase;

    private boolean levelSwapEnabled;
    private float yBaseSwapTarget;

    public Cil(Texture texturaCile, int levelStart, int levelEnd, boolean correct, float speed, boolean houpat) {
        rectangle = this;
        levelSwapEnabled = false;
        // The bob period is 2π·phase pixels of horizontal travel.
        phase = MathUtils.random(25, 40);

        this.texture = texturaCile;
        this.correct = correct;
        this.speed = speed;
        this.houpat = houpat;

        rectangle.x = -CIL_WIDTH;

        // Example: levelStart 1 gives 180 + 60·1 − 10 = 230.
        yBase = Zamerovac.Ybaseline + Zamerovac.Ystep * levelStart - 10;
        if (levelEnd != levelStart) {
            levelSwapEnabled = true;
            yBaseSwapTarget = Zamerovac.Ybaseline + Zamerovac.Ystep * levelEnd - 10;
        }

        rectangle.y = yBase;

        rectangle.width = CIL_WIDTH;
        rectangle.height = CIL_HEIGHT;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(texture, rectangle.x, rectangle.y);
    }

    public void act(float delta) {
        rectangle.x = rectangle.x + (speed * delta);
        // The glide starts only once x passes 100.
        if (levelSwapEnabled && rectangle.x > CIL_WIDTH) {
            float delta_y_target = yBaseSwapTarget - y;
            if (Math.abs(delta_y_target) < 5) {
                yBase = yBaseSwapTarget;
                levelSwapEnabled = false;
            } else {
                // Each frame covers 6·delta of the remaining gap, and y snaps when within 5 px.
                yBase = yBase + delta_y_target * 6 * delta;
            }
        }
        if (houpat) {
            // TODO: ratio as constant (possibly part of level config)
            rectangle.y = yBase + MathUtils.sin((rectangle.x) / phase) * 5;
        }
    }

    /** @return true if aim is inside target rectangle */
    public boolean firedCheck(Zamerovac aim) {
        return aim.overlaps(rectangle);
    }

}
