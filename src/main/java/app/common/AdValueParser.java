/*
 * Builds a RevenueValue from ad JSON in two formats. parseAdValue takes numeric type and precision
 * codes and returns null when any step throws. parseAdValueFromStrings takes names and falls back
 * to UNKNOWN for anything it does not recognise. Both pass billing type, amount, precision and
 * currency to the constructor in that order.
 */
package app.common;

import ads_mobile_sdk.BillingType;
import ads_mobile_sdk.JsonReads;
import ads_mobile_sdk.RevenueValue;

import com.google.android.libraries.ads.mobile.sdk.common.y_2;
import com.google.gson.JsonObject;

import java.util.List;

import nullness.NullChecks;

public abstract class AdValueParser {
    public static RevenueValue parseAdValue(JsonObject json) {
        RevenueValue revenueValue;
        NullChecks.checkParameter(json, "json");
        try {
            BillingTypeLookup lookup = BillingType.lookup;
            NullChecks.checkParameter(json, "<this>");
            NullChecks.checkParameter("type_num", "key");

            int typeNum = json.O("type_num").e();
            lookup.getClass();
            BillingType billingType = BillingTypeLookup.fromNumber(typeNum);
            long amount = json.O("value").o();
            int precisionNum = json.O("precision_num").e();
            // Precision code 1 gives ESTIMATED, 2 gives PUBLISHER_PROVIDED and 3 gives PRECISE;
            // any other number, such as 0 or 4, gives UNKNOWN.
            revenueValue = new RevenueValue(
                    billingType,
                    amount,
                    precisionNum != 1 ? precisionNum != 2 ? precisionNum != 3 ? y_2.UNKNOWN : y_2.PRECISE : y_2.PUBLISHER_PROVIDED : y_2.ESTIMATED,
                    json.O("currency").A());
        } catch (Exception e) {
            // Any exception while reading or converting lands here, and its message, or the class
            // name when the message is null, is added to a freshly built failure's message list.
            List messages = ErrorResultFactory.buildFailure(e, "t", e).messages;
            String message = e.getMessage();
            if (message == null) message = e.getClass().getName();
            messages.add(message);
            // Callers must treat null as the failure result.
            revenueValue = null;
        }

        return revenueValue;
    }

    public static RevenueValue parseAdValueFromStrings(JsonObject json) {
        NullChecks.checkParameter(json, "json");
        // Absent keys default to empty strings, which match no name and so give UNKNOWN type and
        // precision.
        String typeName = JsonReads.getString(json, "type", "");
        String precisionName = JsonReads.getString(json, "precision", "");
        String currency = JsonReads.getString(json, "currency", "");
        long amount = JsonReads.getLong(json, "value");
        int hashCode = typeName.hashCode();
        BillingType billingType;
        // The hash comparison only narrows the choice; each branch still confirms with equals, so
        // a different string sharing a hash falls to UNKNOWN.
        if (hashCode != 66934) {
            if (hashCode != 66944) {
                if (hashCode == 1349395245 && typeName.equals("ONE_PIXEL")) {
                    // ONE_PIXEL amounts are scaled down by 1000 with integer division, so 2500
                    // becomes 2 and 999 becomes 0.
                    amount /= 1000;
                    billingType = BillingType.ONE_PIXEL;
                } else {
                    billingType = BillingType.UNKNOWN;
                }
            } else if (typeName.equals("CPM")) {
                billingType = BillingType.CPM;
            } else {
                billingType = BillingType.UNKNOWN;
            }
        } else if (typeName.equals("CPC")) {
            billingType = BillingType.CPC;
        } else {
            billingType = BillingType.UNKNOWN;
        }
        y_2 precision;
        int hashCode2 = precisionName.hashCode();
        // The same hash-then-equals pattern maps ESTIMATED, PRECISE and PUBLISHER_PROVIDED; any
        // other name, including the empty default, gives UNKNOWN.
        if (hashCode2 != -2131980260) {
            if (hashCode2 != 399232571) {
                if (hashCode2 == 1271254246 && precisionName.equals("PUBLISHER_PROVIDED")) {
                    precision = y_2.PUBLISHER_PROVIDED;
                } else {
                    precision = y_2.UNKNOWN;
                }
            } else if (precisionName.equals("PRECISE")) {
                precision = y_2.PRECISE;
            } else {
                precision = y_2.UNKNOWN;
            }
        } else if (precisionName.equals("ESTIMATED")) {
            precision = y_2.ESTIMATED;
        } else {
            precision = y_2.UNKNOWN;
        }
        return new RevenueValue(billingType, amount, precision, currency);
    }
}
