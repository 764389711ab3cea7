/*
 * Adds nothing of its own, so it behaves exactly as UnityPlayerNativeActivity.
 */
package mad.inetstudio.MetalStorm;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{

	

}
