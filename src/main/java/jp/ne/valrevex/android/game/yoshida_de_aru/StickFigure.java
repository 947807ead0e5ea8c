/*
 * Stick figure whose current pose is an 11-point table (x row, y row) taken from fixed pose sets.
 * update() advances one frame: a positive mode alternates the walk poses, mode −1 plays a sound at
 * frame 200, an enabled power gauge cycles the arm poses and power every 30 frames, and tilting
 * moves the tilt toward a limit, after which position and frame advance. drawScaled rotates about
 * the feet to draw the body, then draws the optional floor mask, flags, item, gauge and speech
 * box. Those overlays place themselves through the point getters, which use a fixed factor of 3
 * and ignore scale, tilt and facingRight.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.ImageLoader;
import framework.android.applet.base.core.MathUtil;

/**
 * Figure built from 11 points. Each pose is {x row, y row} in unscaled units. Index 2 is
 * the right hand, 6 the head and 8 the left hand.
 */
public class StickFigure {
  /**
   * Standing pose, with feet at y 20 (points 0 and 10) and the head at −15; reset() and
   * resetPose() return to it.
   */
  private int[][] restPose = {
    {-6, -3, -8, -4, 0, 0, 0, 4, 8, 3, 7},
    {20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20}
  };
  /**
   * The two walk poses share the x row and differ only at points 7 and 8 (y −2, 0 versus 1, 2), so
   * alternating them moves the left arm.
   */
  private int[][][] walkPoses = {
    { // Pose A
      {-6, -3, -10, -8, 0, 0, -1, -7, -7, 3, 7},
      {20, 12, 2, -3, 4, -8, -12, -2, 0, 12, 20}
    },
    { // Pose B
      {-6, -3, -10, -8, 0, 0, -1, -7, -7, 3, 7},
      {20, 12, 2, -3, 4, -8, -12, 1, 2, 12, 20}
    }
  };
  /**
   * Used by the power gauge: pose 0 at rest and mid-cycle, pose 1 at each power step, and pose 2
   * once power is full, with the right hand raised to y −25.
   */
  private int[][][] armPoses = {
    {  // Idle
      {-6, -3, -6, -6, 0, 0, -2, 4, -6, 3, 7},
      {20, 12, -8, 1, 4, -8, -11, -2, -8, 12, 20}
    },
    {    // Raised
      {-6, -3, -7, -6, 0, -2, -4, 4, -7, 3, 7},
      {20, 12, -6, 4, 4, -7, -9, 2, -6, 12, 20}
    },
    {  // Hit
      {-6, -3, -9, -7, 0, 0, 0, 8, 0, 3, 7},
      {20, 12, -25, -12, 4, -8, -15, -3, 1, 12, 20}
    }
  };
  private String speechText;
  private Image headImage;
  private Color bodyColor;
  private Color headColor;
  /**
   * Row 0 of 48×48 tiles from smoke.png. Only setMode(−1) loads it, and drawScaled reads it once
   * frame passes 200 in that mode while the item is shown.
   */
  private Image[] smokeFrames;
  private int powerStep;
  private int initialX;
  private int initialY;
  private int slotIndex;
  /**
   * 0 means no mode animation, a positive value is the walk period in frames, and −1 is the smoke
   * mode.
   */
  private int mode;
  /**
   * Walk-cycle count that is shown above the item.
   */
  private int counter;
  private boolean facingRight;
  private boolean headAttached;
  /**
   * Counts updates since the last setMode, setPowerGaugeEnabled or reset; it keeps rising while
   * paused.
   */
  private int frame;
  private boolean showFlags;
  private boolean visible;
  private boolean paused;
  private int posX;
  private int maxPower;
  private int power;
  private int posY;
  private boolean showItem;
  private double scale;
  private double headScale;
  /**
   * Holds a copy of the pose rows while drawLimbs rewrites them in place; it is sized for 11
   * points.
   */
  private int[][] scratchBuffer;
  private int powerDrop;
  private boolean tiltFar;
  /**
   * Refers to one of the pose tables, not a copy, so any write through it changes that table.
   */
  private int[][] pose;
  private boolean showFloorMask;
  private double tilt;
  private boolean tilting;
  private boolean powerGaugeEnabled;
  private boolean tiltFlat;
  private int velocityX;
  private int velocityY;

  /**
   * reset() supplies all other defaults, including restPose, so pose is non-null after
   * construction.
   */
  public StickFigure(int pSlotIndex, int pStartX, int pStartY) {
    slotIndex = pSlotIndex;
    initialX = pStartX;
    posX = pStartX;
    initialY = pStartY;
    posY = pStartY;
    scratchBuffer = new int[2][11];
    reset();
  }

  /**
   * Switches to walk pose A whether the item is being shown or hidden.
   */
  public void setShowItem(boolean pShowItem) {
    showItem = pShowItem;
    setPose(walkPoses[0]);
  }

  public void setFacingRight(boolean pFacingRight) {
    facingRight = pFacingRight;
  }

  public void setTiltAnimation(boolean pTilting, boolean pTiltFar, boolean pTiltFlat) {
    tilting = pTilting;
    tiltFar = pTiltFar;
    tiltFlat = pTiltFlat;
  }

  public void setScale(double pScale) {
    scale = pScale;
  }

  public void setVelocityX(int pVelocityX) {
    velocityX = pVelocityX;
  }

  public void setPaused(boolean pPaused) {
    paused = pPaused;
  }

  public void setVisible(boolean pVisible) {
    visible = pVisible;
  }

  public void setPosX(int pPosX) {
    posX = pPosX;
  }

  public void setPosY(int pPosY) {
    posY = pPosY;
  }

  public void setKickPower(int pPowerStep, int pPowerDrop) {
    powerStep = pPowerStep;
    powerDrop = pPowerDrop;
  }

  /**
   * Restarting frame and counter also restarts the walk phase and the frame-200 sound and smoke
   * timing.
   */
  public void setMode(int pMode) {
    mode = pMode;
    frame = 0;
    counter = 0;
    if (mode == -1) {
      smokeFrames = ImageLoader.getInstance().loadTiles("smoke.png", 0, 0, 48, 48)[0];
    }
  }

  /**
   * Takes an index 0–10 into the pose; for example, restPose point 6 gives (posX, posY − 45).
   * Returns 0 only if setPose was given null.
   */
  public int pointXAt(int pIndex) {
    if (pose == null) {
      return 0;
    } else {
      return posX + MathUtil.round(pose[0][pIndex] * 3.0);
    }
  }

  public int pointYAt(int pIndex) {
    if (pose == null) {
      return 0;
    } else {
      return posY + MathUtil.round(pose[1][pIndex] * 3.0);
    }
  }

  public int getHeadX() {
    if (pose == null) {
      return 0;
    } else {
      return posX + MathUtil.round(pose[0][6] * 3.0);
    }
  }

  public int getHeadY() {
    if (pose == null) {
      return 0;
    } else {
      return posY + MathUtil.round(pose[1][6] * 3.0);
    }
  }

  public int getLeftHandX() {
    if (pose == null) {
      return 0;
    } else {
      return posX + MathUtil.round(pose[0][8] * 3.0);
    }
  }

  public int getLeftHandY() {
    if (pose == null) {
      return 0;
    } else {
      return posY + MathUtil.round(pose[1][8] * 3.0);
    }
  }

  public int getRightHandX() {
    if (pose == null) {
      return 0;
    } else {
      return posX + MathUtil.round(pose[0][2] * 3.0);
    }
  }

  public int getRightHandY() {
    if (pose == null) {
      return 0;
    } else {
      return posY + MathUtil.round(pose[1][2] * 3.0);
    }
  }

  public int getPosX() {
    return posX;
  }

  public int getPosY() {
    return posY;
  }

  public void update() {
    if (!paused) {

      if (mode != 0) {
        if (mode != -1) {
          // With mode 20, pose B is set on frames 0, 20 and 40, each time raising counter, and
          // pose A on frames 10 and 30. As a result, counter is already 1 after the first update.
          int framePhase = frame % mode;
          if (framePhase == 0) {
            counter = counter + 1;
            setPose(walkPoses[1]);
          } else if (framePhase == mode / 2) {
            setPose(walkPoses[0]);
          }
        }
        if (mode == -1) {
          // Fires once, since frame reaches 200 only once between resets.
          if (frame == 200) {
            GameContext.getApplet().playSound("binta");
          }
        }
      }

      // setKickPower must be called after setPowerGaugeEnabled, which zeroes powerStep. With step
      // 20 and drop 5, power runs 10, 30, 25, 45, 40, 60, 55, 75, 70, 90. At 90 it clamps,
      // powerStep becomes 0 and this block stops, so no further drop follows.
      if (powerGaugeEnabled && powerStep != 0) {
        int powerPhase = frame % 30;
        if (powerPhase == 0) {
          setPose(armPoses[1]);
          power += powerStep;
          if (maxPower <= power) {
            power = maxPower;
            powerStep = 0;
            setPose(armPoses[2]);
          }
        } else if (powerPhase == 15) {
          setPose(armPoses[0]);
          power -= powerDrop;
        }
      }

      if (tilting) {
        if (tiltFar) {
          double target;
          if (tiltFlat) {
            target = Math.PI / 2.0;
          } else {
            target = Math.PI / 4.0;
          }
          // Approaches π/2 (flat) or π/4 at 0.04 rad per frame and is clamped. The other branch
          // can overshoot π/6 by up to 0.03.
          if (tilt < target) {
            tilt += 0.04;
            if (target <= tilt) {
              tilt = target;
            }
          }
        } else {
          if (tilt < Math.PI / 6.0) {
            tilt += 0.03;
          }
        }
      }
    }
    // Velocity and frame still advance while paused; only the animations above stop.
    posX += velocityX;
    posY += velocityY;
    frame++;
  }

  public void draw(Graphics pG) {
    drawScaled(pG, scale);
  }

  public void drawScaled(Graphics pG, double pScale) {
    if (pose == null || !visible) {
      return;
    }
    pG.saveTransform();
    // The pivot is at the feet, whose y is 20 units below posY before scaling.
    pG.rotate(tilt, posX, posY + 20.0 * pScale);
    pG.setColor(bodyColor);
    drawLimbs(pG, pose[0], pose[1], posX, posY, pScale, facingRight);
    pG.restoreTransform();

    if (showFloorMask) {
      pG.setColor(Color.WHITE);
      // Masks a fixed screen band from y 310 downward, 60 px wide around posX, then sets the
      // colour back to black.
      pG.fillRect(posX - 30, 310, 60, 200);
      pG.setColor(Color.BLACK);
    }

    // 関節から先端への角度で回転させて描く
    if (showFlags) {
      // red flag in the right hand
      int rightHandX = getRightHandX();
      int rightHandY = getRightHandY();
      int elbowX = pointXAt(3);
      int elbowY = pointYAt(3);
      // Points 3 and 7 act as the elbows for the right and left flags; each flag's corner sits on
      // its hand, which is also the pivot.
      double redFlagAngle = MathUtil.angle(elbowX, elbowY, rightHandX, rightHandY);
      pG.setColor(Color.RED);
      pG.saveTransform();
      pG.rotate(redFlagAngle, rightHandX, rightHandY);
      pG.fillRect(rightHandX, rightHandY, 15, 20);
      pG.restoreTransform();

      // white flag in the left hand
      int leftHandX = getLeftHandX();
      int leftElbowX = pointXAt(7);
      int leftHandY = getLeftHandY();
      int leftElbowY = pointYAt(7);
      double whiteFlagAngle = MathUtil.angle(leftElbowX, leftElbowY, leftHandX, leftHandY);
      pG.setColor(Color.BLACK);
      pG.saveTransform();
      pG.rotate(whiteFlagAngle, leftHandX, leftHandY);
      pG.drawOval(leftHandX, leftHandY - 20, 15, 20);
      pG.restoreTransform();
    }

    if (showItem) {
      int itemW = 60;
      int itemH = 30;
      // Item box 60×30, with its left edge at posX − 30 and its top 7 px below posY.
      int itemX = posX - itemW / 2;
      int itemY = posY + 7;

      if (mode == -1) {
        if (200 < frame) {
          // Each tile shows for 4 frames in a loop, and each step lifts the puff by 6 px. With 5
          // tiles, frame 203 gives 203 % 20 / 4 = 0 and frame 207 gives 1.
          int smokeIndex = (frame % (4 * smokeFrames.length)) / 4;
          pG.drawImageCentered(smokeFrames[smokeIndex],
              itemX - 2 + itemW / 5, itemY - 6 * smokeIndex);
        }
      }

      pG.setColor(Color.RED);
      // Red half-disc 12 px wide and 10 px high whose top is 5 px above the box.
      pG.fillArc(
          itemX - 2 + 6, itemY - itemH / 6,
          itemW / 5, itemH / 3, 0, 180);

      pG.setColor(Color.GRAY);
      // Grey bar 24 px wide from the box top down to foot point 0; in restPose it is 60 − 7 = 53
      // px tall.
      pG.fillRect(itemX - 2, itemY, 24, pointYAt(0) - itemY);

      if (mode != 0) {
        pG.setFont(new Font(Font.BOLD, 24));
        // After frame 200 in smoke mode the label is a red "E"; otherwise it is the walk counter.
        // Either label sits 140 px above posY.
        if (mode == -1 && 200 < frame) {
          pG.setColor(Color.RED);
          pG.drawCenteredString("E", posX, posY - 140);
        } else {
          pG.drawOutlinedCenteredString("" + counter, posX, posY - 140, Color.WHITE, Color.BLACK);
        }
      }
    }

    if (powerGaugeEnabled) { // パワーゲージ
      int px = getRightHandX();
      int py = getRightHandY();
      // The gauge points at 265 degrees when full and at 97 otherwise. Power 90 gives
      // gaugeHalfHeight 23 and tipSize 11.
      int gaugeDegrees = power == maxPower ? 265 : 97;
      double gaugeAngle = gaugeDegrees * (Math.PI / 180.0);
      int gaugeHalfHeight = power / 4 + 1;
      int tipSize = gaugeHalfHeight / 2;
      pG.saveTransform();
      pG.rotate(gaugeAngle, px, py);
      pG.setColor(Color.RED);
      pG.fillOval(px, py - gaugeHalfHeight, power, gaugeHalfHeight * 2);
      pG.setColor(Color.WHITE);
      int tipX;
      int tipY;
      if (gaugeDegrees == 265) {
        // At full power the tip sits near the far end of the oval: with power 90 and tipSize 11 it
        // lands at (px + 68, py − 13) before rotation.
        tipX = px + power - tipSize * 2;
        tipY = py - tipSize * 5 / 4;
      } else {
        tipX = px + tipSize;
        tipY = py + tipSize / 2;
      }
      pG.fillOval(tipX, tipY, tipSize, tipSize);
      pG.restoreTransform();
    }

    if (speechText != null) { // てきすと
      pG.setFont(new Font(16));
      int textWidth = pG.stringWidth(speechText);
      int boxX = posX + 10;
      int boxY = posY - 90;
      // Slot 2 lifts the text by 40 px, and odd slots lift it by 80 px.
      if (slotIndex == 2) {
        boxY -= 40;
      } else if (slotIndex % 2 != 0) {
        boxY -= 80;
      }
      // The box is 14 px wider than the text and centred on posX + 10; the fill is inset 1 px
      // inside the outline.
      int boxW = textWidth + 14;
      pG.setColor(Color.WHITE);
      //round rect
      pG.fillRoundRect(boxX - boxW / 2 + 1, boxY - 15 + 1, boxW - 2, 28, 3, 3);
      pG.drawRoundRect(boxX - boxW / 2, boxY - 15, boxW, 30, 3, 0);
      pG.setColor(Color.BLACK);
      pG.drawCenteredString(speechText, boxX, boxY);
      Image img = YoshidaScene.frameImage1;
      // The frame image goes 10 px below the box centre: at boxX − 10 for text under 60 px wide,
      // otherwise at posX − 20.
      if (textWidth < 60) {
        pG.drawImage(img, boxX - 10, boxY + 15 - 5);
      } else {
        pG.drawImage(img, posX - 20, boxY + 15 - 5);
      }
    }

  }

  /**
   * Works on the pose rows in place. It saves them in scratchBuffer, mirrors x when pFlipX is set,
   * then scales and offsets each point and draws. Finally it copies the saved values back, so the
   * tables stay unchanged for the getters. Example: the head (0, −15) at scale 3 and base (100,
   * 200) is drawn at (100, 155). Rows longer than 11 would overrun scratchBuffer.
   */
  public void drawLimbs(Graphics pG, int[] pX, int[] pY,
                        int pBaseX, int pBaseY, double pScale, boolean pFlipX) {
    int i0;
    for (i0 = 0; i0 < pX.length; i0++) {
      scratchBuffer[0][i0] = pX[i0];
      scratchBuffer[1][i0] = pY[i0];
    }

    for (i0 = 0; i0 < pX.length; i0++) {
      if (pFlipX) {
        pX[i0] = pX[i0] * -1; // 左右をひっくりかえす
      }
      int lx = pX[i0];
      int ly = pY[i0];
      pX[i0] = MathUtil.round(lx * pScale);
      pY[i0] = MathUtil.round(ly * pScale);
      pX[i0] = pX[i0] + pBaseX;
      pY[i0] = pY[i0] + pBaseY;
    }
    drawBody(pG, pX, pY, pScale);  // からだをえがく
    for (i0 = 0; i0 < pX.length; i0++) {  // 元の座標に戻す
      pX[i0] = scratchBuffer[0][i0];
      pY[i0] = scratchBuffer[1][i0];
    }
  }

  /**
   * Skipping after points 1, 3, 6 and 8 leaves the chains 0-1, 2-3, 4-5, 5-6, 7-8 and 9-10. The
   * four extra lines join points 1 and 9 to point 4 and points 3 and 7 to point 5. This gives two
   * legs meeting at 4, two arms meeting at 5, and the head at 6.
   */
  public void drawBody(Graphics pG, int[] pX, int[] pY,
                       double pScale) {
    int i0;
    for (i0 = 0; i0 < pX.length - 1; i0++) {
      if (i0 == 1 || i0 == 3 || i0 == 6 || i0 == 8) {
        continue;
      }
      pG.drawLine(pX[i0], pY[i0], pX[i0 + 1], pY[i0 + 1]);
    }
    pG.drawLine(pX[1], pY[1], pX[4], pY[4]);
    pG.drawLine(pX[3], pY[3], pX[5], pY[5]);
    pG.drawLine(pX[7], pY[7], pX[5], pY[5]);
    pG.drawLine(pX[9], pY[9], pX[4], pY[4]);

    // Head radius is 5 × scale × headScale; at scale 3 this gives 15.
    double r = 5.0 * pScale * headScale;
    if (headAttached) {
      // Raising the image by half its height minus r puts its bottom edge where the circle's
      // bottom would be, at pY[6] + r.
      pG.drawImageCentered(headImage, pX[6], pY[6] - (headImage.getHeight() / 2 - MathUtil.round(r)));
    } else {
      pG.setColor(headColor);
      pG.fillOval(MathUtil.round(pX[6] - r), MathUtil.round(pY[6] - r),
          MathUtil.round(r * 2), MathUtil.round(r * 2));
    }
  }

  /**
   * Leaves slotIndex, power values, smoke tiles and the head image unchanged.
   */
  public void reset() {
    pose = restPose;
    frame = 0;
    counter = 0;
    mode = 0;
    posX = initialX;
    posY = initialY;
    velocityX = velocityY = 0;
    scale = 3.0;
    headScale = 1.0;
    paused = false;
    visible = true;
    tilt = 0.0;
    showFloorMask = false;
    tilting = false;
    showItem = false;
    powerGaugeEnabled = false;
    showFlags = false;
    headAttached = false;
    speechText = null;
    tiltFar = false;
    facingRight = false;
    bodyColor = Color.BLACK;
    headColor = Color.BLACK;
  }

  public void setPose(int[][] pNewPose) {
    pose = pNewPose;
  }

  public void setBodyColor(Color pColor) {
    bodyColor = pColor;
  }

  public void enableFloorMask() {
    showFloorMask = true;
  }

  /**
   * Even when disabling, this resets power to 10 of 90, zeroes powerStep, sets the arm pose and
   * restarts frame, so setKickPower has to come afterwards.
   */
  public void setPowerGaugeEnabled(boolean pEnable) {
    powerGaugeEnabled = pEnable;
    power = 10;
    maxPower = 90;
    setPose(armPoses[0]);
    powerStep = 0;
    frame = 0;
  }

  public void setShowFlags(boolean pShow) {
    showFlags = pShow;
  }

  public void setHeadScale(double pSize) {
    headScale = pSize;
  }

  public void setHeadColor(Color pColor) {
    headColor = pColor;
  }

  public void setSpeech(String pText) {
    speechText = pText;
  }

  public void setHeadAttached(boolean pAttached) {
    headAttached = pAttached;
    if (pAttached) {
      // Each call with true loads a new image; false keeps the last image but stops drawing it.
      headImage = new Image("niwatori_head.png");
    }
  }

  public void resetPose() {
    setPose(restPose);
  }
}
