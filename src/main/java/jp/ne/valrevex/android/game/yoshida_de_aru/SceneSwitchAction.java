/*
 * When performed, asks the running applet, cast to YoshidaScene, to transition to its RESTART
 * target.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Action;
import framework.android.applet.base.core.GameContext;

class SceneSwitchAction implements Action
{
  @Override
  public void perform()
  {
    YoshidaScene scene = (YoshidaScene)GameContext.getApplet();
    scene.requestTransition(YoshidaScene.RESTART);
  }
}
