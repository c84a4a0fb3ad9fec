/*
 * Turns an Adjust attribution into a flat string-keyed map and hands it to a Flutter method
 * channel result, calling success once per callback, with null when there is no attribution.
 * Fields are copied by name, with two exceptions: costAmount becomes a string, and jsonResponse is
 * added only when present.
 */
package evdarix.milibrisreader;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Sends the read attribution to the method channel result as a map,
 * or {@code null} when there is no attribution.
 */
public final class AttributionResultHandler implements OnAttributionReadListener {
    public final MethodChannel.Result result;

    public AttributionResultHandler(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onAttributionRead(AdjustAttribution attribution) {
        MethodChannel.Result result = this.result;
        if (attribution == null) {
            result.success((Object) null);
        } else {
            HashMap map = new HashMap();
            map.put("trackerToken", attribution.trackerToken);
            map.put("trackerName", attribution.trackerName);
            map.put("network", attribution.network);
            map.put("campaign", attribution.campaign);
            map.put("adgroup", attribution.adgroup);
            map.put("creative", attribution.creative);
            map.put("clickLabel", attribution.clickLabel);
            map.put("costType", attribution.costType);
            // costAmount is a nullable Double; a value of 12.5 is sent as "12.5", while null
            // becomes the empty string below, so this key never carries null to the channel.
            Double costAmount = attribution.costAmount;
            Object costValue;
            if (costAmount != null) {
                costValue = costAmount.toString();
            } else {
                costValue = null;
            }

            if (costValue == null) {
                costValue = "";
            }

            map.put("costAmount", costValue);
            map.put("costCurrency", attribution.costCurrency);
            map.put("fbInstallReferrer", attribution.fbInstallReferrer);
            String jsonResponse = attribution.jsonResponse;
            // When jsonResponse is null the key is left out of the map entirely, unlike the other
            // fields, which are put even when null.
            if (jsonResponse != null) {
                map.put("jsonResponse", jsonResponse);
            }

            result.success(map);
        }

    }
}
