/*
 * Decodes drawable resources once and serves later requests for the same id from a static map. The
 * static resources field must be set before the first load.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public final class BitmapCache
{
	private static HashMap cache = new HashMap();
	public static Resources resources;

	public static Bitmap loadBitmap(int resource)
	{
		try
		{
			Bitmap bitmap;
			if(cache.get(Integer.valueOf(resource)) == null)
			{
				Bitmap decoded = BitmapFactory.decodeResource(resources, resource);
				bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, true);
				cache.put(Integer.valueOf(resource), bitmap);
			} else
			{
				bitmap = (Bitmap)cache.get(Integer.valueOf(resource));
			}
			return bitmap;
		}
		catch(Exception exception)
		{
			// A failed decode is neither cached nor rethrown; the method returns null, and the
			// next call for that id tries again.
			exception.printStackTrace();
		}
		return null;
	}
}
