/*
 * Hosts the game view together with a banner ad and one full-screen interstitial, and passes
 * lifecycle events to both. onCreate sets up the ad SDK, loads the banner, starts loading the
 * interstitial, then adds the game view after the banner. showInterstitial shows the ad if one is
 * loaded. On every other path the game view's applyPendingTransition runs, either at once or from
 * the ad callbacks: dismissed, failed to show, or failed to load. onResume runs the game's init
 * only the first time.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

import framework.android.game.base.Logger;
import framework.android.game.base.common.AppInfo;

public class MainActivity extends Activity {
    private YoshidaScene gameView;
    /**
     * Set by the first onResume, so init runs once per activity instance.
     */
    private boolean started;
    // 全画面広告
    private AdManagerInterstitialAd interstitialAd;
    // 通常バナー
    private AdView bannerAd;

    /**
     * デバイスに応じたバナーサイズを取得します
     *
     * @return 広告サイズ
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives the width in dp that the adaptive size call expects;
        // for example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * 全画面広告を表示します
     * ロードが終わっていない場合は、フェーズ変更を行います
     */
    public void showInterstitial() {
        // Runs on the UI thread, the same thread as the ad callbacks that change interstitialAd.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    Logger.debug("The interstitial ad wasn't ready yet.");
                    // With no ad ready, the scene change goes ahead at once instead of waiting for
                    // a callback.
                    gameView.applyPendingTransition();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 音量をSTREAM_MUSICに設定
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main);
        LinearLayout layout = findViewById(R.id.main_layout);
        Logger.setTag("sample_studio");
        AppInfo.setPackageName(getPackageName());

        // Google Mobile Adsの初期化
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // An empty list registers no test devices.
        List<String> testDeviceIds = Collections.emptyList();
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // One request object serves both the banner and the interstitial.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // バナー広告
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(computeAdSize());
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.error("receive ad failed ("+error+").");
            }
        });
        // The banner is added before the game view, so it comes first in the layout.
        layout.addView(bannerAd);

        // インタースティシャル広告
        AdManagerInterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        // Only one interstitial is loaded. After it is shown the field stays null,
                        // so later showInterstitial calls go straight to applyPendingTransition.
                        interstitialAd = ad;
                        // The callbacks are set before the ad can be shown, so every way the ad
                        // ends leads to applyPendingTransition.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // 広告を表示したあと実行される
                                Logger.debug("InterstitialAd: The ad was dismissed.");
                                // フェーズを進める
                                gameView.applyPendingTransition();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // 広告の表示に失敗時実行
                                Logger.debug("InterstitialAd: The ad failed to show. " + adError);
                                // フェーズを進める
                                gameView.applyPendingTransition();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // 広告を正常に取得して表示時に実行される
                                // 再表示を行わないためnullにしておく
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug("InterstitialAd.onAdFailedToLoad: " + loadAdError.getMessage());
                        // Cleared so showInterstitial takes its no-ad branch; a load failure also
                        // applies any pending scene change right away.
                        interstitialAd = null;
                        // フェーズを次に遷移
                        gameView.applyPendingTransition();
                    }
                });


        // ゲーム画面を設定する
        gameView = new YoshidaScene(this);

        // gameView is assigned only here, after the interstitial load has started, and the load
        // callbacks read this field.
        layout.addView(gameView);

        // Firebaseのインスタンスを取得
        FirebaseAnalytics.getInstance(this);

        // TLSプロトコルの指定
        try {
            // Updates the security provider through Google Play services when needed; any of the
            // listed failures is only logged and startup continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                 | NoSuchAlgorithmException | KeyManagementException e) {
            Logger.error("SSL handshake error");
        }
    }

    @Override
    public void onDestroy() {
        gameView.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        gameView.pause();
        bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // init runs once; on every resume, prepareResume runs before resume.
        if (started == false) {
            started = true;
            gameView.init();
        }
        gameView.prepareResume();
        gameView.resume();
        super.onResume();
        // The banner resumes after super.onResume, the reverse of onPause, where it pauses before
        // super.onPause.
        bannerAd.resume();
    }


}
