/*
 * Defines a one-method Binder callback that carries a single string, using the usual Stub and
 * Proxy pair. A caller obtains an IDataStatus through Stub.asInterface. A remote call goes through
 * Proxy, which packs the string into a Parcel and sends it under TRANSACTION_onStatusListner. On
 * the receiving side, Stub.onTransact unpacks the string and calls the implementation's
 * onStatusListner. Both sides depend on the same DESCRIPTOR token and transaction code, so neither
 * can be changed on one side alone.
 */
package android.content.pm;

public interface IDataStatus extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements android.content.pm.IDataStatus {
        private static final java.lang.String DESCRIPTOR = "android.content.pm.IDataStatus";

        static final int TRANSACTION_onStatusListner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the caller and the implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static android.content.pm.IDataStatus asInterface(android.os.IBinder obj) {
            if ((obj == null))
                return null;

            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof android.content.pm.IDataStatus))) {
                return ((android.content.pm.IDataStatus)iin);
            }

            // Only a Binder whose local interface is missing or is not an IDataStatus reaches this
            // line, and it gets wrapped in a Proxy.
            return new android.content.pm.IDataStatus.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onStatusListner: {
                    // Rejects the call unless the Parcel begins with the token that the Proxy
                    // wrote through writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);

                    String arg0 = data.readString();
                    onStatusListner(arg0);

                    // Marks the call as successful, so the Proxy's readException returns normally
                    // instead of rethrowing.
                    reply.writeNoException();

                    return true;
                }

            }

            return super.onTransact(code, data, reply, flags);

        }


        private static class Proxy implements android.content.pm.IDataStatus {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStatusListner(java.lang.String action) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);


                    // Flag 0 makes this a two-way call that waits for the reply Parcel before
                    // readException runs.
                    mRemote.transact(Stub.TRANSACTION_onStatusListner, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    public void onStatusListner(java.lang.String msg) throws android.os.RemoteException;
}
