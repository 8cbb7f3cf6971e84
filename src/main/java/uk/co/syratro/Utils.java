/*
 * Shared constants: the intent-extra key for branch JSON, three backend endpoints that also serve
 * as task indicators, and one ConnectionDetector.
 */
package uk.co.syratro;

public class Utils
{
	public static final String WRAPPER_INTENT = "wrapper";
	public static final String STATES_URL = "http://push.example/push/uk/api/states";
	public static final String TERITORY_URL = "http://push.example/push/uk/api/teritories";
	public static final String DEVICE_REGISTER_URL = "http://push.example/push/uk/api/deviceinfo/device_register_a";
	public static final ConnectionDetector cd = new ConnectionDetector();
}
