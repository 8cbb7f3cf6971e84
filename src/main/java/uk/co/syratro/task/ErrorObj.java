package uk.co.syratro.task;

/**
 * A task's failure, with the message to show.
 */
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
