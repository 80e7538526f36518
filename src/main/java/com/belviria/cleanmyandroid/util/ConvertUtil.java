/*
 * Converts pixels to dp and turns a Unix timestamp in seconds into a localized "time ago" phrase.
 * onConvertTimeAgo rounds the moment to the minute by formatting and reparsing it. It then
 * measures minutes from now with getTimeDistanceInMinutes and picks a unit band from that number.
 * It returns null for times in the future or times that cannot be parsed.
 */
package com.belviria.cleanmyandroid.util;

import android.content.Context;

import com.belviria.cleanmyandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ConvertUtil {

   Context context;


   // convert px to dp
   public static float onPxToDp(float px, Context context) {
       // densityDpi divided by 160 gives the scale factor, so at 480 dpi, 300 px becomes 100 dp.
       return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
   }

   public ConvertUtil(Context context){
      this.context = context;
   }



     public String onConvertTimeAgo(long timest) {
      TimeZone tz = Calendar.getInstance().getTimeZone();
      // The pattern has no seconds, so reparsing the formatted string drops seconds and
      // milliseconds.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
      dateFormat.setTimeZone(tz);
      // The input is in seconds and is multiplied to milliseconds for Date.
      String valueTime = dateFormat.format(new Date(timest * 1000L));

      Date endDate = new Date();
      try {
         endDate = dateFormat.parse(valueTime);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      if (endDate == null) {
         return null;
      }
      long timestamp = endDate.getTime();

      // Only moments after the epoch and no later than now produce text; anything else falls
      // through to null.
      if (timestamp <= currentDate().getTime() && timestamp > 0L) {
         String distanceOfTime;
         int distanceInMinutes = getTimeDistanceInMinutes(timestamp);
         if (distanceInMinutes == 0) {
            distanceOfTime = context.getString(R.string.min);
         } else if (distanceInMinutes == 1) {
            distanceOfTime = "1 " + context.getString(R.string.mins);
         } else if (distanceInMinutes >= 2 && distanceInMinutes <= 44) {
            distanceOfTime = distanceInMinutes + " " + context.getString(R.string.mins);
         } else if (distanceInMinutes >= 45 && distanceInMinutes <= 89) {
            distanceOfTime = "1 " + context.getString(R.string.hour);
         } else if (distanceInMinutes >= 90 && distanceInMinutes <= 1439) {
            // Hours are rounded, so 150 minutes is 2.5 hours and becomes 3.
            distanceOfTime = Math.round(distanceInMinutes / 60f) + " " + context.getString(R.string.hours);
         } else if (distanceInMinutes >= 1440 && distanceInMinutes <= 2519) {
            distanceOfTime = "1 " + context.getString(R.string.day);
         } else if (distanceInMinutes >= 2520 && distanceInMinutes <= 43199) {
            // Days are rounded too, so 2520 minutes (1.75 days) becomes 2.
            distanceOfTime = Math.round(distanceInMinutes / 1440f) + " " + context.getString(R.string.days);
         } else if (distanceInMinutes >= 43200 && distanceInMinutes <= 86399) {
            distanceOfTime = "1 " + context.getString(R.string.month);
         } else if (distanceInMinutes >= 86400 && distanceInMinutes <= 525599) {
            distanceOfTime = Math.round(distanceInMinutes / 43200f) + " " + context.getString(R.string.months);
         } else if (distanceInMinutes >= 525600 && distanceInMinutes <= 655199) {
            distanceOfTime = "1 " + context.getString(R.string.year);
         } else if (distanceInMinutes >= 655200 && distanceInMinutes <= 914399) {
            distanceOfTime = "1 " + context.getString(R.string.year);
         } else if (distanceInMinutes < 914400 || distanceInMinutes > 1051199) {
            distanceOfTime = Math.round(distanceInMinutes / 525600f) + " " + context.getString(R.string.years);
         } else {
            distanceOfTime = "2 " + context.getString(R.string.year);
         }
         return distanceOfTime + " " + context.getString(R.string.ago);
      }
      return null;
   }

   public Date currentDate() {
      return Calendar.getInstance().getTime();
   }

   private int getTimeDistanceInMinutes(long timest) {
      // Integer division truncates to whole minutes before Math.round, so a gap of 119 seconds
      // counts as 1 minute, whichever side of now it is on.
      return Math.round((float) (Math.abs(currentDate().getTime() - timest) / 1000 / 60));
   }
}
