/*
 * Bowl sprite tied to a StickFigure that rests tilted 20 degrees. turnOver() moves it to the
 * figure's left hand and starts phase 1, where move() turns it by 0.2 rad per call until it
 * reaches −π and enters phase 2. In phase 2, a bowl built with contents lets the contents image
 * fall 8 px per call. finalize releases that extra image.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.GameContext;

// どんぶり
public class DonburiSprite extends Actor {
  private double tiltAngle;
  private Image contentsImage;
  private int contentsDropY;
  private StickFigure character;
  private boolean hasContents;

  public DonburiSprite(int pX, int pY, boolean pContents, StickFigure pCharacter) {
    // Starts 5 px left of and 8 px above the given point, but turnOver() moves it to the character's
    // left hand.
    super(pX - 5, pY - 8);
    character = pCharacter;
    hasContents = pContents;
    image = new Image(R.raw.donburi);
    if (hasContents) {
      contentsImage = new Image(R.raw.nakami);
    }
    // From 20 degrees (about 0.349 rad), phase 1 takes 18 steps of −0.2 to pass −π, at which point
    // the angle is clamped to exactly −π.
    tiltAngle = Math.PI * 20 / 180.0;
  }

  @Override
  public void move() {
    switch (phase) {
      case 1:  // ひっくり返す
        if (-Math.PI < tiltAngle) {
          tiltAngle -= 0.2;
          if (tiltAngle <= -Math.PI) {
            tiltAngle = -Math.PI;
            phase = 2;
            count = 0;
          }
        }
        break;
      case 2:  // 中身だし
        // The drop stops once the offset puts the contents 100 px past the drawing height.
        if (hasContents && y + contentsDropY < GameContext.getApplet().getDrawHeight() + 100) {
          contentsDropY += 8;
        }
        break;
    }
  }

  @Override
  public void paint(Graphics pG) {
    int w2 = image.getWidth() / 2;
    int h2 = image.getHeight() / 2;
    if (phase == 2 && hasContents) {
      int cw2 = contentsImage.getWidth() / 2;
      int ch2 = contentsImage.getHeight() / 2;
      // Drawn first and without rotation, 15 px below the bowl's centre, so the bowl is painted
      // over it.
      pG.drawImage(contentsImage, x - cw2, y + 15 + contentsDropY - ch2);
    }
    // Rotating back by −tiltAngle afterwards undoes the turn for later drawing.
    pG.rotate(tiltAngle, x, y);
    pG.drawImage(image, x - w2, y - h2);
    pG.rotate(-tiltAngle, x, y);
  }

  public void turnOver() {
    phase = 1;
    x = character.getLeftHandX();
    y = character.getLeftHandY();
  }

  @Override
  public void finalize() {
    super.finalize();
    // contentsImage exists only when the sprite was built with contents.
    if (contentsImage != null) {
      contentsImage.recycle();
    }
  }

}
