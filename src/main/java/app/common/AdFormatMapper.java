/*
 * Turns an integer format code into a qu0 ad format constant, matching codes 0 through 8 one by
 * one and falling back to qu0.UNRECOGNIZED for anything else.
 */
package app.common;

import ads_mobile_sdk.qu0;

public final class AdFormatMapper implements EnumNumberMapper {
    @Override
    public final Object fromNumber(int formatCode) {
        qu0 adFormat;

        // Codes are fixed positions: 2 yields FORMAT_INTERSTITIAL and 8 yields
        // FORMAT_SWIPEABLE_INTERSTITIAL, so reordering these cases changes how every stored or
        // received number is read.
        switch (formatCode)
        {
            case 0:
            {
                adFormat = qu0.FORMAT_UNKNOWN;
                break;
            }
            case 1:
            {
                adFormat = qu0.FORMAT_BANNER;
                break;
            }
            case 2:
            {
                adFormat = qu0.FORMAT_INTERSTITIAL;
                break;
            }
            case 3:
            {
                adFormat = qu0.FORMAT_REWARDED;
                break;
            }
            case 4:
            {
                adFormat = qu0.FORMAT_REWARDED_INTERSTITIAL;
                break;
            }
            case 5:
            {
                adFormat = qu0.FORMAT_APP_OPEN;
                break;
            }
            case 6:
            {
                adFormat = qu0.FORMAT_NATIVE;
                break;
            }
            case 7:
            {
                adFormat = qu0.FORMAT_ICON;
                break;
            }
            case 8:
            {
                adFormat = qu0.FORMAT_SWIPEABLE_INTERSTITIAL;
                break;
            }
            // Negative codes and any code above 8 leave adFormat null here.
            default:
            {
                adFormat = null;
                break;
            }
        }

        // Callers never get null back: an out-of-range code such as 9 or -1 becomes UNRECOGNIZED.
        return adFormat == null ? qu0.UNRECOGNIZED : adFormat;
    }
}
