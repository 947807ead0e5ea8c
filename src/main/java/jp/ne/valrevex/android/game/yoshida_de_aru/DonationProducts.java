/*
 * Holds the store product IDs for the three donation tiers, low, middle and high, which
 * TitleMenuScene hands to its DonationScreen.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

public final class DonationProducts
{
  private static final String DONATION_LOW = "yoshida_de_aru_donation_low";
  private static final String DONATION_MIDDLE = "yoshida_de_aru_donation_middle";
  private static final String DONATION_HIGH = "yoshida_de_aru_donation_high";
  public static final String[] productIds = {DONATION_LOW, DONATION_MIDDLE, DONATION_HIGH};

}
