/*
 * Enemy drawn as a rotatable polygon outline whose inside fills in proportion to health, with a
 * burst of six random lines fanned out from a separately set origin. takeDamage lowers health and,
 * the first time health reaches zero, marks the enemy defeated. From then on move() spins it and
 * paint() stops drawing the health fill; isFinished reports that flag. launch sets the origin and
 * turns the burst on, after which each move() re-randomises the six line ends until frameCount
 * passes 200.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.MathUtil;
import framework.android.applet.base.core.PolygonShape;
import framework.android.applet.base.core.RandomGenerator;

public class BurstEnemy extends Actor {
  private RandomGenerator random;
  private int health;
  private double spinAngle;
  private boolean active;
  private int frameCount;
  /**
   * Six offsets {dx, dy} relative to originX/originY, rebuilt on every move while active.
   */
  private int[][] particles;
  private boolean defeated;
  private int originX;
  private int originY;

  public BurstEnemy(int x, int y, RandomGenerator pRandom) {
    super(x, y);
   health = 100;
    spinAngle = 0.0;
    random = pRandom;
    particles = new int[6][2];
    active = false;
    defeated = false;
  }

  @Override
  public void move() {
    if (defeated) {
      // 0.8π per call turns the face by 144 degrees each time.
      spinAngle += 0.8 * Math.PI;
    }
    if (active) {
      frameCount++;
      // launch does not reset frameCount, and the particles are still rebuilt on the call that
      // turns active off.
      if (200 < frameCount) {
        active = false;
      }
      int i = 0;
      for (i = 0; i < particles.length; i++) {
        // Length is 200–349 and deg is −30..29. Dividing by 360 rather than 180 halves the spread,
        // so the angle runs from −150 to −120.5 degrees around −135. Example: deg 0 with r 200
        // gives (−141, −141) after truncation.
        int r = 200 + random.nextInt(150);
        double deg = random.nextInt(60) - 30;
        double rad = Math.PI * deg / 360.0 - 0.75 * Math.PI;
        particles[i][0] = (int) (r * Math.cos(rad));
        particles[i][1] = (int) (r * Math.sin(rad));
      }
    }
  }


  @Override
  public void paint(Graphics pG) {
    // Outline points relative to the enemy, x row then y row, running from a narrow top at −24 to
    // a 14 px wide bottom at +24. The array is a fresh local on each paint, so overwriting it
    // below does not affect the next frame.
    int[][] face = {
      {-2, -4, -7, -7, 7, 7, 4, 2,},
      {-24, -10, -4, 24, 24, -4, -10, -24,}
    };
    // spinAngle で回転させる
    for (int i = 0; i < face[0].length; i++) {
      // Rotates each point by spinAngle about the enemy's position, rounds it, then stores it back
      // as a screen coordinate.
      int x0 = MathUtil.round(face[0][i] * MathUtil.cos(spinAngle)
          - face[1][i] * MathUtil.sin(spinAngle));
      int y0 = MathUtil.round(face[0][i] * MathUtil.sin(spinAngle)
          + face[1][i] * MathUtil.cos(spinAngle));
      face[0][i] = x + x0;
      face[1][i] = y + y0;
    }
    pG.setColor(Color.BLACK);
    pG.drawPolygon(face[0], face[1]);
//hp
    int h = health * 40 /100;
    pG.setClip(new PolygonShape(face[0], face[1]));
    if (!defeated) {
      pG.fillRect(x - 20, y + 24 - h, 40, h);
    }
    pG.clearClip();
    if (active) {
      for (int i = 0; i < particles.length; i++) {
        int x0 = particles[i][0];
        int y0 = particles[i][1];
        // Lines run from the launch origin outward, not from this enemy's position.
        pG.drawLine(x0 + originX, y0 + originY, originX, originY);
      }
    }
  }

  /**
   * Health is clamped at zero, and the knock-back speeds are set only on the first call that
   * reaches zero.
   */
  public void takeDamage(int pDamage) {
    health = health - pDamage;
    if (health <= 0) {
      health = 0;
      if (!defeated) {
        speedX = -4.0;
        speedY = -3.0;
        defeated = true;
      }
    }
  }

  public boolean isFinished() {
    return defeated;
  }

  /**
   * Sets the angle to 150 degrees; paint applies it whether or not the enemy is defeated.
   */
  public void initSpin() {
    spinAngle = 5.0 * Math.PI / 6.0;
  }

  public void launch(int pOriginX, int pOriginY) {
    active = true;
    originX = pOriginX;
    originY = pOriginY;

  }
}
