/*
 * Carries a failure message from a task to its listener's onRemoteErrorOccur.
 */
package uk.co.syratro.task;

public class ErrorObj
{
	private final String message;

	public ErrorObj(String message)
	{
		this.message = message;
	}
	public String getMessage()
	{
		return message;
	}
}
