/*
 * Reads the device advertising identifier and its limit-ad-tracking flag from the Play services
 * identifier service, using raw Binder calls. getAdvertisingInfo runs on a worker thread and first
 * checks that the store package is installed. It then binds to the service with a
 * BinderQueueConnection and blocks until the connect callback passes the IBinder through a
 * one-slot queue. Two transactions through AdvertisingIdBinder fill an AdInfo, a finally block
 * releases the binding, and failures reach the caller unchecked through rethrow.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient
{	
	final static class AdvertisingIdBinder implements IInterface
	{

		public IBinder asBinder()
		{
			return binder;
		}

		/**
		 * Sends transaction code 1 carrying only the interface token and reads back a string.
		 * readException turns a remote failure into an exception here, and both parcels are
		 * recycled on either path.
		 */
		public String getId()
			throws RemoteException
		{
			Parcel parcel = Parcel.obtain();
			Parcel parcel1 = Parcel.obtain();
			
			String id=null;
			
			try{
					parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
					binder.transact(1, parcel, parcel1, 0);
					parcel1.readException();
					id = parcel1.readString();
				}
			finally
				{
				parcel1.recycle();
				parcel.recycle();
				
				}
			return id;	

		}

		/**
		 * Follows the same pattern as getId, but with code 2 and an extra int argument of 1. Any
		 * nonzero int in the reply becomes true.
		 */
		public boolean isLimitAdTrackingEnabled()
			throws RemoteException
		{

			Parcel parcel = Parcel.obtain();
			Parcel parcel1 = Parcel.obtain();
				  
			
			int res=0;
			
			try{
					parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
					parcel.writeInt(1);
					binder.transact(2, parcel, parcel1, 0);
					parcel1.readException();
					res = parcel1.readInt();
			
			}
			finally{
						parcel1.recycle();
						parcel.recycle();
					}
			
			return 0 != res;
		}
		private IBinder binder;

		public AdvertisingIdBinder(IBinder ibinder)
		{
			binder = ibinder;
		}

		
	}

	/**
	 * Passes the IBinder from the connect callback to the thread blocked in take. The queue holds
	 * one item, and connected marks an instance as used so it serves only one binding.
	 */
	final static class BinderQueueConnection
		implements ServiceConnection
	{

		public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
		{
			try
			{
				queue.put(ibinder);
				return;
			}
			catch(InterruptedException interruptedexception)
			{
				return;
			}
		}

		public final void onServiceDisconnected(ComponentName componentname)
		{
		}

		boolean connected;
		final LinkedBlockingQueue queue;

		private BinderQueueConnection()
		{
			connected = false;
			queue = new LinkedBlockingQueue(1);
		}

		BinderQueueConnection(byte byte0)
		{
			this();
		}
	}

	public static final class AdInfo
	{

		final String id;
		final boolean limitAdTracking;

		AdInfo(String id, boolean limitAdTracking)
		{
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}
	}


	// Throws any throwable without declaring checked exceptions
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
		throws T
	{
		throw (T) throwable;
	}

	public static AdInfo getAdvertisingInfo(Context context)
	{
		try
		{
			AdInfo adinfo;
			// The main thread is refused because queue.take below blocks until the service
			// connects.
			if(Looper.myLooper() == Looper.getMainLooper())
				throw new IllegalStateException("Cannot be called from the main thread");
			try
			{
				// Throws NameNotFoundException when com.android.vending is missing, which ends the
				// call before any binding.
				context.getPackageManager().getPackageInfo("com.android.vending", 0);
			}
		
			catch(Exception exception)
			{
				throw exception;
			}
			
			BinderQueueConnection binderqueueconnection = new BinderQueueConnection((byte)0);
			
			Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
			intent.setPackage("com.google.android.gms");
			// Flag 1 is Context.BIND_AUTO_CREATE. When bindService returns false the try is
			// skipped and the IOException below is thrown.
			if(context.bindService(intent, binderqueueconnection, 1))
				try
				{
					if(binderqueueconnection.connected)
					{
			
						throw new IllegalStateException();
						
					}
			
					binderqueueconnection.connected = true;
					
					IBinder ibinder = (IBinder)binderqueueconnection.queue.take();
					
					AdvertisingIdBinder advertisingidbinder = new AdvertisingIdBinder(ibinder);
					
					String id1 =  advertisingidbinder.getId();
					
					boolean limitAdTracking1 = advertisingidbinder.isLimitAdTrackingEnabled();
					
					adinfo = new AdInfo(id1, limitAdTracking1);
					
					return adinfo;
					
				}
				catch(Exception exception1)
				{
					throw exception1;
				}
				finally
				{
						
					// Also runs after the result is built, so the service is unbound on success
					// and on failure.
					context.unbindService(binderqueueconnection);
				}
			
				throw new IOException("Google Play connection failed");
		}
		catch(Throwable throwable)
		{
			// The RuntimeException return type only satisfies the compiler; the throwable itself,
			// checked or not, propagates unchanged.
			throw rethrow(throwable);
		}
	}
	
	
}
