/*
 * Aim rectangle of 32×32, centred horizontally, that moves between levels 0 to 2 at y = Ybaseline
 * + Ystep·level. moveLevelUp and moveLevelDown only change the level index. act then eases y
 * toward that level each frame. draw centres the 64 px texture on the rectangle. Cil also reads
 * the static Ybaseline and Ystep, so changing them moves both.
 */
package com.miritor.kacenky;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

public class Zamerovac extends Rectangle implements Disposable {

    private static final long serialVersionUID = 1L;

    /**
     * Static and shared: Cil places its targets from these same values.
     */
    public static float Ybaseline = 180;
    public static float Ystep = 60;

    private Rectangle rectangleShooter;
    private Texture texture;
    private final int shooterDimension = 32;
    private final int textureDimension = 64;
    /**
     * (64/2) − (32/2) = 16 px, the texture's offset to stay centred on the rectangle.
     */
    private final int textureToShooterMove = (textureDimension / 2) - (shooterDimension / 2); // move
                                                                                              // x
                                                                                              // and
                                                                                              // y
                                                                                              // position
                                                                                              // for
                                                                                              // texture

    private int levelCurrentPosition;
    private int levelMaxPosition;

    public Zamerovac(Texture tex, float screenWidth) {
        rectangleShooter = this;
        // Starts on the middle level, at y = 180 + 60 = 240.
        levelCurrentPosition = 1;
        levelMaxPosition = 2;
        this.texture = tex;

        // For a screen 800 wide this gives x = 400 − 16 = 384.
        rectangleShooter.x = screenWidth / 2 - shooterDimension / 2;
        rectangleShooter.y = getLevelY(levelCurrentPosition);

        rectangleShooter.width = shooterDimension;
        rectangleShooter.height = shooterDimension;

    }

    private float getLevelY(int level) {
        return Ybaseline + Ystep * level;
    }

    public void moveLevelUp() {
        // Clamped at level 2, so extra presses do nothing.
        if (levelCurrentPosition < levelMaxPosition) {
            levelCurrentPosition++;
        }
    }

    public void moveLevelDown() {
        if (levelCurrentPosition > 0) {
            levelCurrentPosition--;
        }
    }

    public void act(float delta) {

        float targetLevel = getLevelY(levelCurrentPosition);
        float delta_y_target = targetLevel - y;
        // Snaps within 5 px. Otherwise it moves 10·delta of the gap, about 1/6 of it per frame at
        // 60 fps.
        if (Math.abs(delta_y_target) < 5) {
            rectangleShooter.y = targetLevel;
        } else {
            rectangleShooter.y = rectangleShooter.y + delta_y_target * 10 * delta;
        }
    }

    public void draw(SpriteBatch batch) {
        batch.draw(texture, rectangleShooter.x - textureToShooterMove, rectangleShooter.y - textureToShooterMove);
    }

    @Override
    public void dispose() {
    }

}
