/*
 * Server-side Binder base for the IAlixPay interface: a subclass supplies Pay, prePay, test and
 * the callback methods, and onTransact unpacks each incoming Parcel by transaction code, calls the
 * matching method and writes the reply. asInterface gives callers the local object when it lives
 * in the same process, or else an IAlixPayProxy that sends calls over the binder. Each method
 * transaction checks the interface token first, so the caller must write this same descriptor
 * before its arguments.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.IAlixPayProxy;

/**
 * 定义远程服务接口
 * <p/>
 * a、支付功能：通过客户端传递的支付订单字符串进行支付并返回支付结果；
 * b、回调功能：注册客户端回调；
 * c、解绑功能：注销客户端回调；
 * d、测试功能：测试客户端与服务器端的连接
 */
public abstract class IAlixPay$Stub extends Binder implements IAlixPay {
    private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

    /**
     * These codes must match the ones the proxy sends, or a call would reach the wrong method.
     */
    private static final int TRANSACTION_Pay = 1;
    private static final int TRANSACTION_test = 2;
    private static final int TRANSACTION_registerCallback = 3;
    private static final int TRANSACTION_unregisterCallback = 4;
    private static final int TRANSACTION_prePay = 5;

    public IAlixPay$Stub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which is what enables the same-process shortcut in asInterface.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IAlixPay asInterface(IBinder obj) {
        IAlixPay pay = null;

        if (obj == null) {
            // A null binder yields a null interface rather than a proxy.
            return pay;
        }

        // 本地查询Binder端接口IAlixPay的引用
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

        // 如果是IAlixPay的直接实现类（即在同一进程中），直接返回IAlixPay，不需要跨进程处理
        if (iin != null && iin instanceof IAlixPay) {
            pay = (com.alipay.android.app.IAlixPay) iin;
        } else {
            // 否则为远程过程调用，交给代理处理
            pay = new IAlixPayProxy(obj);
        }

        return pay;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Stays true for every handled code; only unknown codes take the Binder default result.
        boolean bResult = true;
        String result = null;

        switch (code) {
            case TRANSACTION_prePay : {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                result = this.prePay(_arg0);
                // The caller reads the exception header before the result string, so this order
                // must be kept.
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            case TRANSACTION_Pay : {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                result = this.Pay(_arg0);
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            case TRANSACTION_registerCallback : {
                data.enforceInterface(DESCRIPTOR);
                IRemoteServiceCallback _arg0;
                // The callback binder becomes a local object or a proxy; a null binder gives a
                // null callback.
                _arg0 = IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder());
                this.registerCallback(_arg0);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_unregisterCallback : {
                data.enforceInterface(DESCRIPTOR);
                IRemoteServiceCallback _arg0;
                _arg0 = IRemoteServiceCallback$Stub.asInterface(data.readStrongBinder());
                this.unregisterCallback(_arg0);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_test : {
                data.enforceInterface(DESCRIPTOR);
                result = this.test();
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            // Descriptor queries are answered without the token check.
            case INTERFACE_TRANSACTION : {
                reply.writeString(DESCRIPTOR);
                break;
            }
            default : {
                bResult = super.onTransact(code, data, reply, flags);
                break;
            }
        }

        return bResult;
    }
}
