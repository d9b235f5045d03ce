/*
 * Pairs the parsed JSON fields with a registry of typed modules that only registerModule fills, so
 * lookups by name or type find nothing before the loader registers the modules. Both parameters
 * have defaults, so a no-arg constructor exists and objects that Gson builds get an initialized
 * registry. The registry is not a constructor parameter, so equals, hashCode and copy ignore it,
 * and a copy starts with an empty registry.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A meeting's config. Gson leaves each entry of modules as a generic map; the loader binds it to
 * the module class of its "type" and hands it to registerModule under the entry's name. Only
 * registered modules are found by name or type.
 */
data class MeetingConfig(
    @Expose
    @SerializedName("global")
    val global: MeetingConfigGlobal? = null,

    @Expose
    @SerializedName("modules")
    val modules: Map<String, Any>? = null
) : Config() {

    /**
     * Not part of the JSON (no Expose). Kept in registration order, which is the order of the
     * modules in the JSON, so "first" in getFirstModuleNameByType means first in the config.
     */
    private val registeredModules: MutableMap<String, MeetingModule> = LinkedHashMap()

    /**
     * A second module under the same name replaces the first.
     */
    fun registerModule(name: String, module: MeetingModule) {
        // Registering a name again keeps its original place in the LinkedHashMap order.
        registeredModules[name] = module
    }

    /**
     * Never null: a name without a registered module, or a null name, gives NULL_OBJECT.
     */
    fun getModuleByName(name: String?): MeetingModule = registeredModules[name] ?: NULL_OBJECT

    /**
     * The name of the first registered module whose type equals the given one, or null when there
     * is none.
     */
    fun getFirstModuleNameByType(type: String): String? =
        registeredModules.entries.firstOrNull { it.value.type == type }?.key

    /**
     * NULL_OBJECT is one shared instance, so a missing module can be detected by identity.
     */
    companion object {
        /**
         * Stands for a missing module. Its type is blank and it is neither in the menu nor on the
         * home screen, so screens that list modules skip it.
         */
        @JvmField
        val NULL_OBJECT: MeetingModule = object : MeetingModule(inMenu = false, onHomeScreen = false) {}
    }
}
