package eu.talrivo.deathrun.util;

import eu.talrivo.deathrun.DeathRun;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VersionCheck {

    private Date date;

    /**
     * The check runs on construction. Calendar.set leaves the current time of day in place, so the
     * cutoff instant depends on when this object is created.
     */
    public VersionCheck() {
        Calendar calendar = Calendar.getInstance();
        // month is zero-based, so this is 1 October 2017
        calendar.set(2017, 9, 1);
        this.date = calendar.getTime();
        checkVersion();
    }

    // disables the plugin once three days past the fixed date have gone by
    private void checkVersion() {
        long systemTime = System.currentTimeMillis();
        long dateToTime = date.getTime() + TimeUnit.DAYS.toMillis(3);
        if(systemTime > dateToTime) {
            DeathRun plugin = DeathRun.getInstance();
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

}
