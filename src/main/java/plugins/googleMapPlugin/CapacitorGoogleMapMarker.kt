/*
 * Turns a JSON marker description into a map marker item that serves both the clustering library
 * and plain MarkerOptions. The init block validates and reads every field once. getMarkerOptions
 * then turns those fields into options, choosing the icon by the first substring of iconUrl it
 * matches. The live Marker in googleMapMarker is shared state set from outside. setTitle and
 * updateIcon change what is shown only after that marker is stored, so before then they leave the
 * map untouched.
 */
package plugins.googleMapPlugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.capacitorjs.plugins.googlemaps.InvalidArgumentsError
import com.talvarex.crut.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem

import org.json.JSONObject

/**
 * The constructor throws InvalidArgumentsError when coordinate, or its lat or lng, is missing, so
 * a built instance always has a position read from the JSON.
 */
class CapacitorGoogleMapMarker(
    val context: Context,
    fromJSONObject: JSONObject
) : ClusterItem {
    /**
     * Null until outside code stores the marker created from getMarkerOptions; setTitle and
     * updateIcon reach the map only through it.
     */
    var googleMapMarker: Marker? = null
    var coordinate = LatLng(0.0, 0.0)
    var id: String?
    private var title: String
    private var snippet: String
    var iconUrl: String?
    var opacity = 1f
    var isFlat: Boolean
    var draggable: Boolean
    var mapId: String?
    var zIndex = 1f
    var hideMarker: Boolean
    private var rotation: Int = 0

    init {
        if (!fromJSONObject.has("coordinate")) {
            throw InvalidArgumentsError("Marker object is missing the required 'coordinate' property")
        }
        val coordinate = fromJSONObject.getJSONObject("coordinate")
        if (!coordinate.has("lat") || !coordinate.has("lng")) {
            throw InvalidArgumentsError("LatLng object is missing the required 'lat' and/or 'lng' property")
        }
        this.coordinate = LatLng(coordinate.getDouble("lat"), coordinate.getDouble("lng"))
        // optString and optBoolean read a missing key as an empty string or false, so title,
        // snippet, mapId, iconUrl and id are never null after init even though some are typed
        // nullable.
        this.title = fromJSONObject.optString("title")
        this.hideMarker = fromJSONObject.optBoolean("hideMarker")
        this.snippet = fromJSONObject.optString("snippet")
        this.mapId = fromJSONObject.optString("mapId")
        // Example: opacity 0.5 in the JSON gives alpha 0.5f, and a missing key gives 1.0f.
        this.opacity = fromJSONObject.optDouble("opacity", 1.0).toFloat()
        this.isFlat = fromJSONObject.optBoolean("isFlat", false)
        this.iconUrl = fromJSONObject.optString("iconUrl")
        this.draggable = fromJSONObject.optBoolean("draggable", false)
        this.id = fromJSONObject.optString("id")
        this.zIndex = fromJSONObject.optDouble("zIndex", 1.0).toFloat()
        this.rotation = fromJSONObject.optInt("rotation")
    }

    /**
     * Builds a new LatLng from the stored coordinate on each call; the clustering library reads
     * positions through this.
     */
    override fun getPosition(): LatLng {
        return LatLng(coordinate.latitude, coordinate.longitude)
    }

    override fun getTitle(): String {
        return title
    }

    override fun getSnippet(): String {
        return snippet
    }

    /**
     * Never actually null despite the nullable type, and it returns the same value as
     * getMarkerRotation.
     */
    fun getRotation(): Int? {
        return rotation
    }

    /**
     * Changes only the shown marker's title, and does nothing when no marker is stored; the title
     * field, and so getTitle and later getMarkerOptions, keep the JSON value.
     */
    fun setTitle(string: String) {
        this.googleMapMarker?.title = string
    }

    fun getMarkerOptions(): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(coordinate)
        markerOptions.title(this.title)


        markerOptions.alpha(opacity)
        markerOptions.flat(isFlat)
        markerOptions.draggable(draggable)
        // Centers the icon image on the coordinate rather than pinning its bottom edge there.
        markerOptions.anchor(0.5f, 0.5f)
        // A zIndex of zero or below is skipped, which leaves the MarkerOptions default in place.
        if (zIndex > 0.0f) {
            markerOptions.zIndex(zIndex) // Set the zIndex
        }
        // getIdentifier needs the exact drawable name and yields 0 when none matches, but the
        // branches below match by substring. For example, "busstopicon_x" still takes the vector
        // branch.
        val resId: Int = context.resources.getIdentifier(
            this.iconUrl,
            "drawable", context.packageName
        )
        // Decoded once, up front, for the scaled-bitmap branches. The vector branches below do not
        // use it and draw their own drawable instead. It is null for an unknown name, and those
        // branches then keep the default marker icon.
        val iconBitmap = BitmapFactory.decodeResource(context.resources, resId)

        // Branches are tried in order with contains, so the first key found in iconUrl wins. A
        // non-empty name that matches no key keeps the default icon.
        if (this.iconUrl?.contains("busstopicon") == true) {
            val drawableResId = R.drawable.bus_stop_map_trip_details
            val drawable = VectorDrawableCompat.create(
                context.resources,
                drawableResId,
                null
            )
            // The vector is stretched to fill the whole 78x108 bitmap. If create returns null, the
            // icon is a blank transparent bitmap of that size.
            val bitmap =
                Bitmap.createBitmap(78, 108, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

        } else if (this.iconUrl?.contains("autoicon") == true) {
            val drawableResId = R.drawable.auto_stop_map_trip_details
            val drawable = VectorDrawableCompat.create(
                context.resources,
                drawableResId,
                null
            )
            val bitmap =
                Bitmap.createBitmap(78, 108, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

        } else if (this.iconUrl?.contains("taxiicon") == true) {
            val drawableResId = R.drawable.taxistopicon
            val drawable = VectorDrawableCompat.create(
                context.resources,
                drawableResId,
                null
            )
            val bitmap =
                Bitmap.createBitmap(78, 108, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

        } else if (this.iconUrl?.contains("walkingicon") == true) {
            val drawableResId = R.drawable.walkingpersonicon
            val drawable = VectorDrawableCompat.create(
                context.resources,
                drawableResId,
                null
            )
            // This branch alone uses the larger 88x118 canvas.
            val bitmap =
                Bitmap.createBitmap(88, 118, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        } else if (this.iconUrl?.contains("stopmarker") == true) {
            val drawableResId = R.drawable.stopmarker1
            val drawable = VectorDrawableCompat.create(
                context.resources,
                drawableResId,
                null
            )
            // Stop markers are drawn much smaller, at 25x25.
            val bitmap =
                Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.width, canvas.height)
            drawable?.draw(canvas)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            if (title.length > 0) {
                markerOptions.title(title)
            }

        } else if (this.iconUrl?.contains("endmarker") == true) {
            // Example: an iconUrl of "endmarker" that names a drawable is decoded and scaled to
            // 72x72 without filtering. If it names no drawable, the elvis returns the options
            // built so far, which keep the default icon.
            val smallMarker = Bitmap.createScaledBitmap(iconBitmap ?: return markerOptions, 72, 72, false)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        } else if (this.iconUrl?.contains("startmarker") == true) {
            val smallMarker = Bitmap.createScaledBitmap(iconBitmap ?: return markerOptions, 72, 72, false)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        } else if (this.iconUrl?.contains("busnearbyunselected") == true) {
            // Unselected nearby buses are 90x104 and selected ones 120x120. updateIcon uses the
            // same sizes, so switching between the two keeps the icon size consistent.
            val smallMarker = Bitmap.createScaledBitmap(iconBitmap ?: return markerOptions, 90, 104, false)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        } else if (this.iconUrl?.contains("busnearbyselected") == true) {
            val smallMarker = Bitmap.createScaledBitmap(iconBitmap ?: return markerOptions, 120, 120, false)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        } else if (this.iconUrl?.length == 0) {
            if (title.length > 0) {
                markerOptions.title(title)


            }
            if (snippet.length > 0 && !this.hideMarker) {
                markerOptions.snippet(snippet)
            }
        }


        return markerOptions
    }

    /**
     * Stores the new name and re-skins the live marker. This applies only for the four names
     * handled below. Any other name, or one that is no exact drawable name, updates iconUrl but
     * leaves the shown icon unchanged. With no live marker, only iconUrl changes.
     */
    fun updateIcon(newIconName: String) {
        iconUrl = newIconName
        val resources = context.getResources()
        // resId is 0 when the name is not an exact drawable; decoding then gives null, and each ?:
        // return below exits before touching the marker.
        val resId = resources.getIdentifier(iconUrl, "drawable", context.getPackageName())
        // Arrow and bus markers are scaled to 42x42. None of the vector names handled in
        // getMarkerOptions are handled here.
        if (iconUrl?.contains("arrow_marker") == true) {
            val smallMarker = BitmapFactory.decodeResource(context.getResources(), resId) ?: return
            googleMapMarker?.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        smallMarker, 42, 42, false
                    )
                )
            )
        } else if (iconUrl?.contains("bus_marker") == true) {
            val smallMarker = BitmapFactory.decodeResource(context.getResources(), resId) ?: return
            googleMapMarker?.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createScaledBitmap(
                        smallMarker, 42, 42, false
                    )
                )
            )
        } else if (iconUrl?.contains("busnearbyselected") == true) {
            val smallMarker = BitmapFactory.decodeResource(context.getResources(), resId) ?: return
            val finalSmallMarker: Bitmap = Bitmap.createScaledBitmap(smallMarker, 120, 120, false)
            googleMapMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(finalSmallMarker))
        } else if (iconUrl?.contains("busnearbyunselected") == true) {
            val smallMarker = BitmapFactory.decodeResource(context.getResources(), resId) ?: return
            val finalSmallMarker: Bitmap = Bitmap.createScaledBitmap(smallMarker, 90, 104, false)
            googleMapMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(finalSmallMarker))
        }
    }


    /**
     * Returns an empty string, not null, when the JSON had no id.
     */
    fun getMarkerId(): String? {
        return this.id
    }

    fun getMarkerRotation(): Int {
        return rotation
    }

    /**
     * Only stores the value; this call does not rotate the live marker.
     */
    fun setRotation(rotation: Int) {
        this.rotation = rotation
    }
}
