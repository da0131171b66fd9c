/*
 * Checks the views CustomInfoWindowAdapter builds for a marker's title, which is JSON holding a
 * BusInfoWindowWrapper, JSON holding a chaloInfoWindowWrapper with a stop name and its ETA list,
 * or plain text. For a stop the adapter fills the R.id fields and hides those whose value is
 * "false", empty or absent. One adapter draws several markers in a row within a test, so one test
 * checks that no field of an earlier stop shows on a later marker.
 */
package plugins.googleMapPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvarex.crut.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomInfoWindowAdapterTest {
    private CustomInfoWindowAdapter adapter;

    @Before
    public void setUp() {
        adapter = new CustomInfoWindowAdapter(RuntimeEnvironment.getApplication());
    }

    private static Marker marker(String title) {
        return new Marker(new MarkerOptions().title(title));
    }

    /**
     * Wraps an ETA object under the fixed stop name "Shivajinagar", which the stop tests expect as
     * the title.
     */
    private static String stop(String eta) {
        return "{\"chaloInfoWindowWrapper\":{\"stopName\":\"Shivajinagar\",\"EtaListData\":" + eta + "}}";
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static int visibility(View window, int id) {
        return window.findViewById(id).getVisibility();
    }

    @Test
    public void aBusTitleGivesAnEmptyWindow() {
        Marker bus = marker("{\"BusInfoWindowWrapper\":{\"busNo\":\"500D\"}}");
        View window = adapter.getInfoWindow(bus);
        // A bus marker with data gets a zero-size window from getInfoWindow, and getInfoContents
        // also gives zero height, so no visible bubble appears.
        assertEquals(0, window.getLayoutParams().width);
        assertEquals(0, window.getLayoutParams().height);
        assertEquals(0, adapter.getInfoContents(bus).getLayoutParams().height);
        // An empty bus wrapper gives null, which under the Maps adapter contract means the default
        // window frame is used.
        assertNull(adapter.getInfoWindow(marker("{\"BusInfoWindowWrapper\":{}}")));
    }

    @Test
    public void aStopWithTwoBusesFillsTheWindow() {
        Marker stop = marker(stop("{\"fetching\":\"Fetching\",\"nextBus\":\"Next bus\",\"seeMoreBuses\":\"See more\","
                + "\"frequencyData\":\"Every 10 min\",\"viewTimeTable\":\"Timetable\",\"timingsNotAvailable\":\"\","
                + "\"busesData\":[{\"ETAString\":\"2 min\",\"isHalted\":\"Halted\"},"
                + "{\"ETAString\":\"9 min\",\"isHalted\":\"false\",\"isShowInfoAge\":\"1 min ago\"}]}"));
        View window = adapter.getInfoContents(stop);
        assertEquals("Shivajinagar", text(window, R.id.text_title));
        assertEquals("Fetching", text(window, R.id.fetching));
        assertEquals("Next bus", text(window, R.id.next_bus));
        // An empty timingsNotAvailable value hides that field.
        assertEquals(View.GONE, visibility(window, R.id.timing_not_available));
        assertEquals("2 min", text(window, R.id.buses_data1));
        // The first bus shows its isHalted text; the second has isHalted "false", so its halted
        // slot shows the info age "1 min ago" instead.
        assertEquals("Halted", text(window, R.id.bus_halted_data1));
        assertEquals("9 min", text(window, R.id.buses_data2));
        assertEquals("1 min ago", text(window, R.id.bus_halted_data2));
        // With two buses both dividers are shown.
        assertEquals(View.VISIBLE, visibility(window, R.id.divider1));
        assertEquals(View.VISIBLE, visibility(window, R.id.divider2));
        assertEquals("See more", text(window, R.id.see_more_buses));
        assertEquals("Every 10 min", text(window, R.id.frequency_data));
        assertEquals("Timetable", text(window, R.id.view_timetable));
        // The adapter keeps the last marker it drew.
        assertSame(stop, adapter.getMarker());
    }

    @Test
    public void falseOrEmptyFieldsAreHidden() {
        View window = adapter.getInfoContents(marker(stop("{\"seeMoreBuses\":\"false\",\"frequencyData\":\"\","
                + "\"viewTimeTable\":\"false\",\"timingsNotAvailable\":\"Timings not available\","
                + "\"busesData\":[{\"ETAString\":\"5 min\",\"isHalted\":\"false\",\"isShowInfoAge\":\"false\"}]}")));
        // Fields absent from the ETA object are hidden as well as those set to "false" or "".
        assertEquals(View.GONE, visibility(window, R.id.fetching));
        assertEquals(View.GONE, visibility(window, R.id.next_bus));
        // The halted slot is hidden because both isHalted and isShowInfoAge are "false".
        assertEquals(View.GONE, visibility(window, R.id.bus_halted1));
        assertEquals(View.GONE, visibility(window, R.id.see_more_buses));
        assertEquals(View.GONE, visibility(window, R.id.divider2));
        assertEquals(View.GONE, visibility(window, R.id.frequency_data));
        assertEquals(View.GONE, visibility(window, R.id.view_timetable));
        assertEquals("Timings not available", text(window, R.id.timing_not_available));

        // Without busesData both ETA rows are hidden.
        View noBuses = adapter.getInfoContents(marker(stop("{}")));
        assertEquals(View.GONE, visibility(noBuses, R.id.eta_data_container1));
        assertEquals(View.GONE, visibility(noBuses, R.id.eta_data_container2));
    }

    @Test
    public void aLaterMarkerShowsNothingOfAnEarlierStop() throws Exception {
        adapter.getInfoContents(marker(stop("{\"fetching\":\"Fetching\",\"busesData\":[{\"ETAString\":\"2 min\"},{\"ETAString\":\"9 min\"}]}")));
        View oneBus = adapter.getInfoContents(marker(stop("{\"busesData\":[{\"ETAString\":\"4 min\"}]}")));
        assertEquals("4 min", text(oneBus, R.id.buses_data1));
        // After a two-bus stop, a one-bus stop must hide the second row and the first divider.
        assertEquals(View.GONE, visibility(oneBus, R.id.eta_data_container2));
        assertEquals(View.GONE, visibility(oneBus, R.id.divider1));

        adapter.getInfoContents(marker(stop("{\"fetching\":\"Fetching\",\"busesData\":[{\"ETAString\":\"2 min\"}]}")));
        // A plain title after a stop must leave the stop's fetching text and ETA rows hidden.
        View plain = adapter.getInfoContents(marker("Majestic bus stand"));
        assertEquals(View.GONE, visibility(plain, R.id.fetching));
        assertEquals(View.GONE, visibility(plain, R.id.eta_data_container1));
    }

    @Test
    public void aPlainTitleIsShownAndAnEmptyOneGivesNothing() {
        View window = adapter.getInfoContents(marker("Majestic bus stand"));
        assertEquals("Majestic bus stand", text(window, R.id.text_title));
        // An empty title gives no contents view at all.
        assertNull(adapter.getInfoContents(marker("")));
    }
}
