/*
 * Background startup check that chooses between an incremental update and a full download of map
 * data. It compares the revision of the locally stored, finished MapMeta with the remote one. The
 * Boolean result is true when an incremental update ran and false when the revisions match. It is
 * null after a full refresh or any caught failure. onPostExecute hands the result to the callback
 * on the main looper. The static running flag is set before the work and cleared on completion or
 * cancellation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinex.hotspotfinder.models.MapMeta;

import net.sqlcipher.SQLException;

public final class StartupTask extends AsyncTask<Context, Void, Boolean>
{
	/**
	 * Shared, static template; InitDoneCallback copies it before adding the extra, so this
	 * instance is not changed by it.
	 */
	public static final Intent	initDoneIntent	= new Intent(
														"com.jalrinex.task.init.done");
	
	/**
	 * Static, so it is shared by every instance. It is true from onPreExecute until onPostExecute
	 * or either onCancelled runs.
	 */
	public static boolean		running			= false;
	
	public final Callback		callback;
	
	public final Handler		handler;
	
	public StartupTask(final Callback callback)
	{
		this.callback = callback;
		handler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void onPreExecute()
	{
		Log.i("StartupTask", "[StartupTask.onPreExecute]");
		running = true;
	}
	
	@Override
	public Boolean doInBackground(Context... contexts)
	{
		try
		{
			MapMetaDataSource mds = new MapMetaDataSource(contexts[0]);
			mds.open();
			MapMeta meta = mds.loadMeta();
			mds.close();
			// A missing or unfinished local meta is treated as a first run or a reset and takes
			// the full refresh path.
			if (meta != null && meta.finished())
			{
				MapMeta remoteMeta = null;
				try
				{
					// An HttpStatusException leaves remoteMeta null. The comparison below then
					// fails, and the incremental update still runs.
					remoteMeta = HotspotApiClient.fetchMapMeta(contexts[0]);
				}
				catch (HttpStatusException e)
				{
					e.printStackTrace();
				}
				
				// Revisions are compared case-insensitively, so "ABC" and "abc" count as up to
				// date.
				if (remoteMeta != null
						&& meta.revision().equalsIgnoreCase(
								remoteMeta.revision()))
				{
					Log.d("StartupTask",
							"We are up to date! No need to update!");
					return false;
				}
				
				Log.d("StartupTask", "Need update, getIncrementalUpdate");
				// Reopens the source and loads the meta again to take the revision passed to the
				// incremental update.
				mds = new MapMetaDataSource(contexts[0]);
				mds.open();
				MapMeta mapMeta = mds.loadMeta();
				String rev = mapMeta.revision();
				mds.close();
				
				HotspotApiClient.applyIncrementalUpdate(contexts[0], rev);
				return true;
			}
			else
			{
				Log.d("StartupTask",
						"First time, or app reset, meta == null || meta.finished() == false");
				
				if(PrivacyChecker.isConnected(contexts[0]))
				{
					HotspotApiClient.refreshRemoteMapData(contexts[0]);
				}
				else
				{
					// Without a network connection nothing is fetched. Cancelling routes completion
					// to onCancelled(Boolean) instead of onPostExecute, so the callback is not
					// invoked.
					cancel(true);
				}
			}
			
			return null;
		}
		catch (SQLException e)
		{
			Log.e("StartupTask", "SQLException catched!");
			e.printStackTrace();
		}
		catch (NotConnectedException e)
		{
			Log.e("StartupTask", "NoConnectionException catched!");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Log.e("StartupTask", "Some Exception catched!");
			e.printStackTrace();
		}
		
		// Any caught exception ends here, so the callback receives null, just as after a full
		// refresh.
		return null;
	}
	
	@Override
	public void onPostExecute(final Boolean result)
	{
		// Posted to the main looper, so the callback runs after this method returns and after
		// running has been cleared.
		handler.post(() -> {
			callback.onStartupTaskDone(result);
		});
		
		running = false;
	}
	
	@Override
	public void onCancelled()
	{
		super.onCancelled();
		try
		{
			// Any failure while cancelling notifications is swallowed, so running is still
			// cleared.
			HotspotSyncNotifier.notificationManager.cancelAll();
		}
		catch (Exception ex)
		{
			
		}
		running = false;
	}
	
	@Override
	public void onCancelled(Boolean result) {
		super.onCancelled(result);
		try
		{
			HotspotSyncNotifier.notificationManager.cancelAll();
		}
		catch (Exception ex)
		{
			
		}
		running = false;
	}
	
	public interface Callback
	{
		void onStartupTaskDone(final Boolean result);
	}
	
	/**
	 * Sends initDoneIntent locally with the result as "extra.sync.done" (a null result as false).
	 */
	public static final class InitDoneCallback implements Callback
	{
		public final Context context;
		
		public InitDoneCallback(final Context context)
		{
			// Stores the application context rather than the given one, so the callback does not
			// keep that context alive.
			this.context = context.getApplicationContext();
		}
		
		@Override
		public void onStartupTaskDone(final Boolean result)
		{
			Intent intent = new Intent(initDoneIntent);
			intent.putExtra("extra.sync.done", result != null && result);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
}
