/*
 * Converts a StatusGroup into a b_2 holding the group's label and a list of each item's toCommon
 * result, in iteration order.
 */
package app.common;

import ads_mobile_sdk.StatusGroup;
import ads_mobile_sdk.StatusItem;

import collectionutil.CollectionSizes;

import com.google.android.libraries.ads.mobile.sdk.common.b_2;

import java.util.ArrayList;

import nullness.NullChecks;

public abstract class CommonResultConverter {
    public static final b_2 convertToCommon(StatusGroup group) {
        NullChecks.checkParameter(group, "<this>");
        String label = group.label;
        Iterable items = group.items;
        // The initial capacity comes from CollectionSizes.sizeOrDefault, with 10 passed as the
        // fallback.
        ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(items, 10));
        for (StatusItem item : (Iterable<StatusItem>) items) {
            arrayList.add(item.toCommon());
        }
        return new b_2(label, arrayList);
    }
}
