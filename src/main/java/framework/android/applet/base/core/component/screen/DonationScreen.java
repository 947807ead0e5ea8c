/*
 * Shows a row of donation items, each an icon with an optional name and price. Touching the icon
 * of a visible, enabled item starts the store's in-app purchase flow. The billing listener passes
 * only the response code to whichever screen is running, through onResult, so the owning screen
 * has to forward it to handleResult. A successful code makes refresh query the store's purchases
 * and mark matching product ids as owned, and onDraw shows these with an accent frame.
 * setActive(true) clears the last message and shows the back button.
 */
package framework.android.applet.base.core.component.screen;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameApplet;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.StringTable;

/**
 * Donation items bought through the store's billing. The store's answer goes to the running
 * screen's onResult, which hands it to handleResult.
 */
public class DonationScreen extends Screen {
    /**
     * The length of productIds sets the item count; icons, enabled, visible, and names and prices
     * when not null, are read at the same index, so each needs at least that many entries.
     */
    private final String[] productIds;
    private final Image[] icons;
    private final String[] names;
    private final String[] prices;
    private final boolean[] enabled;
    private final boolean[] visible;
    private final boolean[] owned;
    private final Button backButton;
    private final BillingClient billing;
    private String title;
    private String message;

    public DonationScreen(String[] productIds, int[] iconIds, String[] names, String[] prices,
                          boolean[] enabled, boolean[] visible, Button backButton) {
        this.productIds = productIds;
        this.names = names;
        this.prices = prices;
        this.enabled = enabled;
        this.visible = visible;
        this.backButton = backButton;
        // Every item counts as not owned until refresh reads the store.
        owned = new boolean[productIds.length];
        icons = new Image[iconIds.length];
        for (int i = 0; i < iconIds.length; i++) {
            icons[i] = new Image(iconIds[i]);
        }
        // The listener drops the purchase list and forwards only the response code; ownership is
        // read again later in refresh.
        billing = BillingClient.newBuilder(GameContext.getApplet().getContext())
                .setListener((code, purchases) -> {
                    Screen running = GameContext.getApplet().getScreen();
                    if (running != null) {
                        running.onResult(code);
                    }
                }).build();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setActive(boolean active) {
        // Deactivating does nothing, so a message stays set until the screen is next activated.
        if (active) {
            message = null;
            backButton.setVisible(true);
        }
    }

    /**
     * Items sit 160 px apart with index 1 at the centre. With a draw width of 800, index 0 is at
     * 240, index 1 at 400 and index 2 at 560.
     */
    private int itemX(int index) {
        return GameContext.getApplet().getDrawWidth() / 2 + (index - 1) * 160;
    }

    /**
     * The hit box is the icon's own size, centred on (itemX, half the draw height), with the right
     * and bottom edges excluded.
     */
    private boolean touched(int index, double x, double y) {
        int top = GameContext.getApplet().getDrawHeight() / 2 - icons[index].getHeight() / 2;
        int left = itemX(index) - icons[index].getWidth() / 2;
        return left <= x && x < left + icons[index].getWidth()
                && top <= y && y < top + icons[index].getHeight();
    }

    @Override
    public boolean onTouch(double x, double y, int id) {
        // The first visible, enabled item under the touch starts a purchase and consumes the
        // touch; touches on hidden or disabled items fall through and return false.
        for (int i = 0; i < productIds.length; i++) {
            if (visible[i] && enabled[i] && touched(i, x, y)) {
                // The cast requires the applet's context to be an Activity, because the billing
                // flow is launched from one.
                Activity activity = (Activity) GameContext.getApplet().getContext();
                billing.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setSku(productIds[i]).setType(BillingClient.SkuType.INAPP).build());
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the outcome of a purchase; a paid one also marks what is owned.
     */
    public void handleResult(int code) {
        StringTable strings = GameContext.getLangStrings();
        // Any code other than OK, a cancel included, shows the failure text and leaves owned
        // unchanged.
        if (code == BillingClient.BillingResponse.OK) {
            message = strings.get("donation_thanks");
            refresh();
        } else {
            message = strings.get("donation_failed");
        }
    }

    /**
     * Reads which items the store says are owned.
     */
    public void refresh() {
        // If the query does not answer OK, owned keeps its previous values.
        Purchase.PurchasesResult result = billing.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            return;
        }
        for (int i = 0; i < productIds.length; i++) {
            // Each flag is cleared and then ORed over every purchase, so one matching sku marks
            // the item owned and an empty purchase list clears them all.
            owned[i] = false;
            for (Purchase p : result.getPurchasesList()) {
                owned[i] |= productIds[i].equals(p.getSku());
            }
        }
    }

    @Override
    protected void onDraw(Graphics canvas) {
        GameApplet applet = GameContext.getApplet();
        int w = applet.getDrawWidth();
        int h = applet.getDrawHeight();
        drawPage(canvas, title);
        canvas.setFont(new Font(18));
        canvas.drawCenteredString(GameContext.getLangStrings().get("donation_text"), w / 2, 100);
        for (int i = 0; i < productIds.length; i++) {
            if (!visible[i]) {
                continue;
            }
            int x = itemX(i);
            canvas.drawImageCentered(icons[i], x, h / 2);
            if (owned[i]) {
                canvas.setColor(Color.ACCENT);
                // An 80 by 80 frame centred on the icon centre; the colour is set back to black so
                // the name and price below stay black.
                canvas.drawRoundRect(x - 40, h / 2 - 40, 80, 80, 8, 8);
                canvas.setColor(Color.BLACK);
            }
            // names and prices may be null as whole arrays, and then that row of text is left out.
            if (names != null) {
                canvas.drawCenteredString(names[i], x, h / 2 + 55);
            }
            if (prices != null) {
                canvas.drawCenteredString(prices[i], x, h / 2 + 80);
            }
        }
        if (message != null) {
            canvas.drawCenteredString(message, w / 2, h - 120);
        }
    }
}
