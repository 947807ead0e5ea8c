/*
 * Base for the game's moving actors: advance() applies speedX and speedY to the position, runs the
 * subclass's move() hook, then increments count, unless the actor is paused. Ending is only a
 * flag: kill() sets it and isDead() reports it.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.component.GameObject;

public abstract class Actor extends GameObject
{
  /**
   * 描画のためのイメージです
   */
  protected Image image;

  /**
   * 一時停止中かどうかです
   */
  protected boolean paused; 

  /**
   * 終了したかどうかです
   */
  protected boolean finished; 

  public Actor(int x, int y)
  {
    super(x, y, 0);
  }

  /**
   * 一歩前に進ませます
   */
  @Override
  public void move()
  {
  }

  /**
   * 速度に従って移動させ、一歩進めます
   */
  public void advance()
  {
    // While paused nothing changes, not even count, so count-based timing in subclasses freezes as
    // well.
    if (paused)
    {
      return;
    }
  
    x += speedX;
    y += speedY;
    // move() sees the already-moved position and the count before its increment.
    move();
    count++;
  }

  /**
   * このアクターの一時停止状態を設定します
   */
  public void setPaused(boolean pause)
  {
    paused = pause;
  }

  /**
   * ガーベジコレクタによって呼び出されます
   */
  @Override
  public void finalize()
  {
    if (image != null)
    {
      image.recycle();
    }
  }

  /**
   * 終了させます
   */
  @Override
  public void kill()
  {
    finished = true;
  }

  /**
   * 寿命が尽きたかどうかを返します
   */
  @Override
  public boolean isDead()
  {
    return finished;
  }
}
