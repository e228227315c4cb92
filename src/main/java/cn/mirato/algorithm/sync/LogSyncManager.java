/*
 * Process-wide singleton that starts sync rounds, each submitting CoinSync, ClassProgressSync and
 * ClassStudyLogUploader for the stored uid to one static single-thread executor, so the tasks run
 * one at a time in submit order. Rounds come from a periodic timer created by the first startSync,
 * from each later startSync call, and from update when the database helper notifies observers.
 */
package cn.mirato.algorithm.sync;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.utils.lock.PreferenceStore;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogSyncManager implements Observer {

    private static LogSyncManager instance;
    /**
     * Shared by every round, so a task that blocks, such as the uploader waiting on its latch,
     * delays every task queued after it.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Timer syncTimer;

    /**
     * Creates the instance lazily inside the class lock, so concurrent first calls get the same
     * object.
     */
    public static LogSyncManager getInstance(){

        synchronized(LogSyncManager.class) {

            if(instance == null)
                instance = new LogSyncManager();

        }

        return instance;
    }

    private LogSyncManager(){
    }

    public void startSync(){
        Gdx.app.log("LogSyncManager", "start开始更新");
        // The first call schedules rounds at 10000 ms and then every 300 * 1000 = 300000 ms (five
        // minutes); Timer.schedule measures each delay from the previous run's actual start.
        if(syncTimer == null) {
            syncTimer = new Timer("Log_sync_Timer");
            syncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                    	Preferences userPref = PreferenceStore.getUserPreferences();
                    	
                        executor.execute(new CoinSync());
                        
                        executor.execute(new ClassProgressSync(userPref.getString("uid")));
                        executor.execute(new ClassStudyLogUploader(userPref.getString("uid")));
                    } catch (Exception e) {
                    }
                }
            }, 10000, 300 * 1000);
        }else {
        	 // Later calls submit a round at once instead of creating another timer; any exception
        	 // just skips that round.
        	 try {
             	Preferences userPref = PreferenceStore.getUserPreferences();
             	
                 executor.execute(new CoinSync());
                 
                 executor.execute(new ClassProgressSync(userPref.getString("uid")));
                 executor.execute(new ClassStudyLogUploader(userPref.getString("uid")));
             } catch (Exception e) {
             }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Gdx.app.log("LogSyncManager","update开始更新");
        // Only notifications from the database helper start a round; other observables are
        // ignored.
        if(observable instanceof SqljetDatabaseOpenHelper){
	        try {
	        	 Preferences userPref = PreferenceStore.getUserPreferences();
	        	 
	             executor.execute(new CoinSync());
	             
	             executor.execute(new ClassProgressSync(userPref.getString("uid")));
	             executor.execute(new ClassStudyLogUploader(userPref.getString("uid")));
	         } catch (Exception e) {
	         }
        }
    }
}
