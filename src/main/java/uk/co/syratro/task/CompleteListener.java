/*
 * Success and failure callbacks for a finished CommonTask job.
 */
package uk.co.syratro.task;

public interface CompleteListener 
{
	public void onRemoteCallComplete(Object response);
	public void onRemoteErrorOccur(Object response);

}
