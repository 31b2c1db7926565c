package app.concurrent;

public abstract class Trace
{
	// Intentionally does nothing
	public static void mark(String label) {}
}
