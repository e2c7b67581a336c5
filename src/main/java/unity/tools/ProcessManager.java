package unity.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes from /proc, each under the name Android reports for it: the first
 * word of its command line.
 */
public class ProcessManager
{
	public static List<ProcessInfo> getRunningProcesses()
	{
		List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
		File[] entries = new File("/proc").listFiles();
		if (entries == null)
		{
			return processes;
		}
		for (File entry : entries)
		{
			if (!entry.getName().matches("\\d+"))
			{
				continue;
			}
			try
			{
				String cmdline = new String(Files.readAllBytes(new File(entry, "cmdline").toPath()));
				String name = cmdline.trim().split("[\\s\\x00]+")[0];
				if (!name.isEmpty())
				{
					processes.add(new ProcessInfo(name));
				}
			} catch (IOException e)
			{
				// the process ended while the list was read
			}
		}
		return processes;
	}

	public static class ProcessInfo
	{
		private final String packageName;

		public ProcessInfo(String packageName)
		{
			this.packageName = packageName;
		}

		public String getPackageName()
		{
			return packageName;
		}
	}
}
