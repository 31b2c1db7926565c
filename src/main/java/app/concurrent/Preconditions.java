package app.concurrent;

public abstract class Preconditions
{
	// Always throws; the message is built with String.format
	public static void checkArgument(String errorMessageTemplate, Object... errorMessageArgs)
	{
		throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
	}
}
