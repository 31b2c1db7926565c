/*
 * Runs tasks through one shared TaskExecutor chosen when the class loads. On Android, detected by
 * whether android.os.Build can be loaded, a subclass posts every task to the main thread's
 * Handler. Elsewhere each execute call starts a fresh cached thread pool. getInstance passes that
 * object's class name to Trace.mark and then returns it.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor
{
	private static final TaskExecutor instance = createInstance();

	private static TaskExecutor createInstance()
	{
		// android.os.Build only exists on Android; there tasks are posted to the main thread
		try
		{
			Class.forName("android.os.Build");
			return new MainThreadExecutor();
		}
		catch (ClassNotFoundException e) {}
		return new TaskExecutor();
	}

	public static TaskExecutor getInstance()
	{
		TaskExecutor result = instance;
		Trace.mark(result.getClass().toString());
		return result;
	}

	public Executor createExecutor()
	{
		return Executors.newCachedThreadPool();
	}

	public void execute(Runnable task)
	{
		// A new pool is built on every call, so separate tasks never share a thread.
		createExecutor().execute(task);
	}

	static class MainThreadExecutor
		extends TaskExecutor
	{
		@Override
		public Executor createExecutor()
		{
			return new HandlerExecutor();
		}

		static class HandlerExecutor
			implements Executor
		{
			private final Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void execute(Runnable command)
			{
				handler.post(command);
			}
		}
	}
}
