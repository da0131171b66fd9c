/*
 * Builds the info windows for Google Maps markers whose titles hold either plain text or JSON.
 * getInfoWindow replaces the whole frame only for bus markers, returning a zero-sized view so
 * nothing shows. For any other marker it returns null, so the map draws its default frame and
 * calls getInfoContents. getInfoContents fills one inflated layout, shared by every marker, from
 * the stop wrapper's fields, hiding each row whose value is empty or "false". When the title is
 * not a stop wrapper, it shows the raw title instead.
 */
package plugins.googleMapPlugin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.crut.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once, with no parent, and reused for every marker, so each call must set or hide
     * every view it uses or the previous marker's values remain.
     */
    private final View mWindow;

    private final Context mContext;

    /**
     * Assigned only when getInfoContents returns the shared layout, so getMarker returns null
     * until that has happened once.
     */
    private Marker mMarker;

    public CustomInfoWindowAdapter(Context context) {
        mContext = context;

      mWindow = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);

    }

    /**
     * A bus marker is one whose title parses as JSON holding a non-empty object under the bus
     * wrapper key. Any parse failure, missing key or empty wrapper falls through to the null
     * return.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        String title=marker.getTitle();
        try {

            JSONObject jsonObject = new JSONObject(title);
            // The result is discarded; the call matters only because it throws when the key is
            // absent or not an object, which jumps to the empty catch.
            jsonObject.getJSONObject("BusInfoWindowWrapper");
            if(jsonObject.getJSONObject("BusInfoWindowWrapper").length()>0){

                // Bus markers get an invisible, zero-sized info window
                TextView mTextView=new TextView(mContext);

                ViewGroup.LayoutParams mParams= new ViewGroup.LayoutParams(0,0);

                mTextView.setLayoutParams(mParams);

                return mTextView;
            }

        } catch (JSONException e) {

        }
        return null;
    }

    /**
     * An empty title returns null, so the map uses its default contents. Otherwise the title must
     * be JSON with the stop wrapper and its EtaListData object; if either is missing, the catch
     * handles it as a bus marker or as plain text.
     */
    @Override
    public View getInfoContents(Marker marker) {

         String title=marker.getTitle();

        if(title.length()==0){
            return null;
        }

        try{

            JSONObject jsonObject=new JSONObject(title);


            JSONObject infoWindowWrapper=jsonObject.getJSONObject("chaloInfoWindowWrapper");


            JSONObject etaListData=infoWindowWrapper.getJSONObject("EtaListData");


            // optString returns an empty string for absent keys, so every check below treats a
            // missing key the same as an empty value.
            String unformattedStopName=infoWindowWrapper.optString("stopName");



            String nextBus=etaListData.optString("nextBus");

            String unformattedFetching=etaListData.optString("fetching");

            String unformattedViewTimeTable=etaListData.optString("viewTimeTable");

            String unformattedseeMoreBuses=etaListData.optString("seeMoreBuses");

            String unformattedFrequency=etaListData.optString("frequencyData");

            JSONArray busesData=etaListData.optJSONArray("busesData");

            String unformattedNotAvailable=etaListData.optString("timingsNotAvailable");



            // first title
            final TextView mTitleTextView;

            // fetching
            final TextView mInterestedFetching;

            // next Bus
            final TextView mNextBus ;

            // timings not available
            final TextView mTimingNotAvailable;

            // buses data 1
            final RelativeLayout mBusesDataContainer1;

            final TextView mBusesData1;

            // buses data 2
            final RelativeLayout mBusesDataContainer2;

            final TextView mBusesData2;

            // halted data
            final TextView mBusHalted1;

            final RelativeLayout mBusHaltedContainer1;

            // halted 2
            final TextView mBusHalted2;

            final RelativeLayout mBusHaltedContainer2;


            // timetable
            final TextView mViewTimetable;

            // see more buses
            final TextView mSeeMoreBusses;

            // frequency data
            final TextView mFrequency;

            // divider1
            final View mDivider1;

            //divider2
            final View mDivider2;






            // Views are looked up again on every call; the ETA and halted text views are searched
            // inside their own containers.
            mTitleTextView=mWindow.findViewById(R.id.text_title);
            mInterestedFetching = mWindow.findViewById(R.id.fetching);
            mNextBus = mWindow.findViewById(R.id.next_bus);
            mBusesDataContainer1 = mWindow.findViewById(R.id.eta_data_container1);

            mBusesData1 = mBusesDataContainer1.findViewById(R.id.buses_data1);

            mBusesDataContainer2 = mWindow.findViewById(R.id.eta_data_container2);

             mBusesData2 = mBusesDataContainer2.findViewById(R.id.buses_data2);

            mBusHaltedContainer1 = mWindow.findViewById(R.id.bus_halted1);

            mBusHalted1 = mBusHaltedContainer1.findViewById(R.id.bus_halted_data1);

            mBusHaltedContainer2 = mWindow.findViewById(R.id.bus_halted2);

             mBusHalted2 = mBusHaltedContainer2.findViewById(R.id.bus_halted_data2);

            mSeeMoreBusses = mWindow.findViewById(R.id.see_more_buses);

            mFrequency = mWindow.findViewById(R.id.frequency_data);

            mViewTimetable = mWindow.findViewById(R.id.view_timetable);

            mDivider1 = mWindow.findViewById(R.id.divider1);

            mDivider2 = mWindow.findViewById(R.id.divider2);

            mTimingNotAvailable = mWindow.findViewById(R.id.timing_not_available);

           // Setting the Values

            if(!unformattedStopName.equals("")){
                mTitleTextView.setText(unformattedStopName);
            }else {
                // The window is reused, so an empty stop name clears the previous marker's title.
                mTitleTextView.setText("");
            }

           if(!unformattedFetching.equals("")){
               mInterestedFetching.setText(unformattedFetching);
               mInterestedFetching.setVisibility(View.VISIBLE);
            }else {

               mInterestedFetching.setVisibility(View.GONE);
           }



            // The light grey background is set each time the row is shown.
            if(!nextBus.equals("")){
                mNextBus.setText(nextBus);
                mNextBus.setVisibility(View.VISIBLE);
                mNextBus.setBackgroundColor(Color.LTGRAY);
            }else {
                mNextBus.setVisibility(View.GONE);
            }

           if(!unformattedNotAvailable.equals("")){
               mTimingNotAvailable.setText(unformattedNotAvailable);
               mTimingNotAvailable.setVisibility(View.VISIBLE);
           }else {
               mTimingNotAvailable.setVisibility(View.GONE);
           }


           // The rows are hidden first, so none is left over from an earlier marker. Only the
           // first two entries are shown; entries past index 1, and non-object entries, are skipped.
           mBusesData1.setVisibility(View.GONE);
           mBusesDataContainer1.setVisibility(View.GONE);
           mBusesData2.setVisibility(View.GONE);
           mBusesDataContainer2.setVisibility(View.GONE);
           mDivider1.setVisibility(View.GONE);
           mBusHaltedContainer1.setVisibility(View.GONE);
           mBusHalted1.setVisibility(View.GONE);
           mBusHaltedContainer2.setVisibility(View.GONE);
           mBusHalted2.setVisibility(View.GONE);

           // Example: busesData [{"ETAString":"5 min","isHalted":"false","isShowInfoAge":"2 min
           // ago"}] puts "5 min" in the first row. Because isHalted is "false", the second check
           // fills the first halted row with "2 min ago", while the second row and divider1 stay
           // hidden.
           if(busesData!=null){

               for (int i = 0; i < busesData.length(); i++) {
                   JSONObject busdata=busesData.optJSONObject(i);

                   if(busdata!=null&&i==0){
                       String eta=busdata.optString("ETAString");
                       mBusesData1.setText(eta);
                       mBusesData1.setVisibility(View.VISIBLE);
                       mBusesDataContainer1.setVisibility(View.VISIBLE);
                       String haltedData=busdata.optString("isHalted");
                       String isShowInfo = busdata.optString("isShowInfoAge");
                       // isHalted takes precedence over isShowInfoAge, and each is shown only when
                       // it is neither empty nor the string "false".
                       if((!haltedData.equals(""))&&(!haltedData.equals("false"))){
                           mBusHalted1.setText(haltedData);
                           mBusHaltedContainer1.setVisibility(View.VISIBLE);
                           mBusHalted1.setVisibility(View.VISIBLE);
                       }else if((!isShowInfo.equals(""))&&(!isShowInfo.equals("false"))){
                           mBusHalted1.setText(isShowInfo);
                           mBusHaltedContainer1.setVisibility(View.VISIBLE);
                           mBusHalted1.setVisibility(View.VISIBLE);
                       }else {
                           mBusHaltedContainer1.setVisibility(View.GONE);
                           mBusHalted1.setVisibility(View.GONE);
                       }

                   }else if(busdata!=null&&i==1){
                       String eta=busdata.optString("ETAString");
                       mBusesData2.setText(eta);
                       mBusesData2.setVisibility(View.VISIBLE);
                       mDivider1.setVisibility(View.VISIBLE);
                       mBusesDataContainer2.setVisibility(View.VISIBLE);
                       String haltedData=busdata.optString("isHalted");
                       String isShowInfo = busdata.optString("isShowInfoAge");
                       if((!haltedData.equals(""))&&(!haltedData.equals("false"))){
                           mBusHalted2.setText(haltedData);
                           mBusHaltedContainer2.setVisibility(View.VISIBLE);
                           mBusHalted2.setVisibility(View.VISIBLE);
                       }else if((!isShowInfo.equals(""))&&(!isShowInfo.equals("false"))){
                           mBusHalted2.setText(isShowInfo);
                           mBusHaltedContainer2.setVisibility(View.VISIBLE);
                           mBusHalted2.setVisibility(View.VISIBLE);
                       }else {
                           mBusHaltedContainer2.setVisibility(View.GONE);
                           mBusHalted2.setVisibility(View.GONE);
                       }
                   }
               }
           }


           // The string "false" counts as absent here, as in the two checks below. divider2 is
           // shown and hidden together with the see-more row.
           if((!unformattedseeMoreBuses.equals("false"))&&(!unformattedseeMoreBuses.equals(""))){
               mSeeMoreBusses.setText(unformattedseeMoreBuses);
               mSeeMoreBusses.setVisibility(View.VISIBLE);
               mDivider2.setVisibility(View.VISIBLE);


           }else {
               mSeeMoreBusses.setVisibility(View.GONE);
               mDivider2.setVisibility(View.GONE);
           }

           if((!unformattedFrequency.equals("false"))&&(!unformattedFrequency.equals(""))){
               mFrequency.setText(unformattedFrequency);
               mFrequency.setVisibility(View.VISIBLE);

           }else {
               mFrequency.setVisibility(View.GONE);
           }


           if((!unformattedViewTimeTable.equals("false"))&&(!unformattedViewTimeTable.equals(""))){
               mViewTimetable.setText(unformattedViewTimeTable);
               mViewTimetable.setVisibility(View.VISIBLE);
           }else {
             mViewTimetable.setVisibility(View.GONE);
           }

       }catch (JSONException e){
            // The title did not parse as a stop wrapper, so it is tried as a bus marker and gets
            // the same zero-sized view that getInfoWindow returns.
            try {
                JSONObject jsonObject = new JSONObject(title);
                jsonObject.getJSONObject("BusInfoWindowWrapper");
                if(jsonObject.getJSONObject("BusInfoWindowWrapper").length()>0){
                    TextView mTextView=new TextView(mContext);
                    ViewGroup.LayoutParams mParams= new ViewGroup.LayoutParams(0,0);
                    mTextView.setLayoutParams(mParams);
                    return mTextView;
                }
                // An empty wrapper is no bus marker, so its title is shown like any other.
                throw new JSONException("Empty BusInfoWindowWrapper");

            } catch (JSONException error) {
                // Not JSON, or JSON of neither kind: show the raw title
                ((TextView) mWindow.findViewById(R.id.text_title))
                        .setText(title);
                // The stop fields of an earlier marker are hidden, so only the title is shown.
                for (int id : new int[]{R.id.fetching, R.id.next_bus, R.id.timing_not_available, R.id.eta_data_container1,
                        R.id.eta_data_container2, R.id.divider1, R.id.divider2, R.id.see_more_buses, R.id.frequency_data, R.id.view_timetable}) {
                    mWindow.findViewById(id).setVisibility(View.GONE);
                }
                // Prints the stop-parse exception, not the inner one.
                e.printStackTrace();
            }




       }

        // Reached only when the shared layout is returned, so the stored marker is the last one
        // drawn with this layout.
        mMarker = marker;

        return mWindow;
    }

    public Marker getMarker() {
        return mMarker;
    }
}
