/*
 * Describes one in-app purchase offer read by Gson, holding the Android product id, the features
 * it unlocks, meeting strings and the lock screen texts in IAPStrings. Every parameter has a
 * default, so Kotlin emits a no-argument constructor and keys absent from the JSON keep these
 * defaults.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IAPContent(
        @SerializedName("productID_android") @Expose val productID: String = "",
        @SerializedName("features") @Expose val features: List<IAPFeatures> = emptyList(),
        @SerializedName("meetings") @Expose val meetings: List<String> = emptyList(),
        @SerializedName("strings") @Expose val strings: IAPStrings = IAPStrings()
) {

    data class IAPStrings(
        @SerializedName("lockscreen_title_android") @Expose val lockscreenTitle: String = "",
        @SerializedName("lockscreen_description_android") @Expose val lockscreenDescription: String = "",
        @SerializedName("lockscreen_placeholder_packagename_android") @Expose val placeholderPackageName: String = "",
        @SerializedName("lockscreen_placeholder_price_android") @Expose val placeholderPrice: String = "",
        @SerializedName("button_buy_title_android") @Expose val lockscreenButtonBuyTitle: String = ""
    )

    /**
     * Gson matches the serialized names rather than the constant names, and reads a string
     * matching none of them as null.
     */
    enum class IAPFeatures {
        @SerializedName("map") @Expose MAP,
        @SerializedName("splitstable") @Expose SPLITS_TABLE,
        @SerializedName("favoritepush") @Expose FAVORITE_PUSH
    }
}
