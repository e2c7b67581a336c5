/*
 * Parses a plugin list from JSON into shared static state, then checks it against running
 * processes on a low-priority background thread. The result goes to the Unity object "SDKManager"
 * as a message. setPlugList must succeed before getPlugRunning does anything, and both methods
 * return null.
 */
package unity.tools;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckPlugin
{
	/**
	 * Shared by both methods; stays null until a parse succeeds, and a failed parse keeps the
	 * previous list.
	 */
	private static JSONArray PlugList=null;
	
	public static byte[] setPlugList(String json)
	{
		try
		{
			JSONTokener JsonPlug = new JSONTokener(json);
			JSONObject PlugObject = (JSONObject) JsonPlug.nextValue();
			PlugList =PlugObject.getJSONArray("pluginList");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] getPlugRunning(String json)
	{
		// Taken on the caller's thread before the worker starts, so the worker matches against
		// this snapshot.
		final List<ProcessManager.ProcessInfo> infoList = ProcessManager.getRunningProcesses();
		if (PlugList !=null && PlugList.length() != 0)
		{
	       Thread thread = new Thread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
					try
					{
						boolean Isfind = false;
						// Holds the last name examined, but it is only sent when Isfind is true.
						String plugName="";
						for (int i = 0; i < PlugList.length(); ++i)
						{
							plugName = PlugList.getJSONObject(i).getString("file");
							if(plugName !=null)
							{
								for(ProcessManager.ProcessInfo obj:infoList)
								{
									if(obj.getPackageName() !=null)
									{
										if(obj.getPackageName().equals(plugName))
										{
											Isfind = true;
											break;
										}
									}
								}
							}
							// stop at the first running plugin so its name is reported
							if(Isfind)
							{
								break;
							}
						}
						// An empty string means no listed package was found running.
						UnityPlayer.UnitySendMessage("SDKManager", "OnGetPlugRunning", (Isfind?plugName:""));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
	            }
	        });
	        thread.setPriority(Thread.MIN_PRIORITY);
	        thread.start();
		}
		
        return null;
	}

}
