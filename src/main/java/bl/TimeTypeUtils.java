/*
 * Picks which time-of-day types to offer for a moment and attaches a localized label to each.
 * getTimeTypeList turns a seconds timestamp into an hour of day and chooses a fixed run of type
 * codes for that hour's bracket. It builds each entry through createTimeType, which looks up the
 * label with getTimeTypeStr. Type 1 ends every list and is the only entry created with the flag
 * set.
 */
package bl;

import android.content.Context;

import com.evvara.feature.health.bean.BSTimeTypeBean;
import com.hh.hre.thh.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeTypeUtils {

    /**
     * time is in seconds, and the hour comes from the device's default time zone. Example: an hour
     * of 13 falls in the 12–15 bracket and yields types 4, 5, 6, 1 in that order.
     */
    public static List<BSTimeTypeBean> getTimeTypeList(Context context, long time) {
        List<BSTimeTypeBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(hour>=1 && hour<=4){
            list.add(createTimeType(context, 2));
            list.add(createTimeType(context, 1));
        }else if(hour>=5 && hour<=9){
            list.add(createTimeType(context, 2));
            list.add(createTimeType(context, 3));
            list.add(createTimeType(context, 1));
        }else if(hour>=10 && hour<=11){
            list.add(createTimeType(context, 3));
            list.add(createTimeType(context, 4));
            list.add(createTimeType(context, 5));
            list.add(createTimeType(context, 1));
        }else if(hour>=12 && hour<=15){
            list.add(createTimeType(context, 4));
            list.add(createTimeType(context, 5));
            list.add(createTimeType(context, 6));
            list.add(createTimeType(context, 1));
        }else if(hour>=16 && hour<=17){
            list.add(createTimeType(context, 5));
            list.add(createTimeType(context, 6));
            list.add(createTimeType(context, 7));
            list.add(createTimeType(context, 1));
        }else if(hour>=18 && hour<=23){
            list.add(createTimeType(context, 6));
            list.add(createTimeType(context, 7));
            list.add(createTimeType(context, 8));
            list.add(createTimeType(context, 1));
        }else{
            // Only hour 0 reaches here, since the brackets above cover 1 to 23; it gets the same
            // list as hours 1 to 4.
            list.add(createTimeType(context, 2));
            list.add(createTimeType(context, 1));
        }
        return list;
    }

    private static BSTimeTypeBean createTimeType(Context context, int type) {
        // The label is looked up on every call, so it follows whatever resources the given Context
        // currently resolves.
        String typeName = getTimeTypeStr(context, type);
        return new BSTimeTypeBean(type, typeName, type==1);
    }

    public static String getTimeTypeStr(Context context, int type) {
        // Codes outside 1 to 8 match no case and return this initial value instead of throwing.
        String typeName = "";
        switch (type) {
            case 1:
                typeName = context.getString(R.string.tip_21_0427_22);
                break;
            case 2:
                typeName = context.getString(R.string.tip_21_0427_23);
                break;
            case 3:
                typeName = context.getString(R.string.tip_21_0427_24);
                break;
            case 4:
                typeName = context.getString(R.string.tip_21_0427_25);
                break;
            case 5:
                typeName = context.getString(R.string.tip_21_0427_26);
                break;
            case 6:
                typeName = context.getString(R.string.tip_21_0427_27);
                break;
            case 7:
                typeName = context.getString(R.string.tip_21_0427_28);
                break;
            case 8:
                typeName = context.getString(R.string.tip_21_0427_29);
                break;
        }
        return typeName;
    }

}
