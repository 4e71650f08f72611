/*
 * Keeps the latest device status and device info in replaying subjects, so views that subscribe
 * late still get the most recent value; setters push values in and getters expose read-only
 * streams.
 */
package com.bratevik.fakecheckerforsamsung.viewmodel;

import com.bratevik.fakecheckerforsamsung.model.DeviceInfo;
import com.bratevik.fakecheckerforsamsung.model.DeviceStatus;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class MainViewModel extends RxViewModel {
    /**
     * A new subscriber gets only the last value, and gets nothing until the first setStatus call.
     */
    private BehaviorSubject<DeviceStatus> statusSubject = BehaviorSubject.create();
    private BehaviorSubject<DeviceInfo> deviceInfoSubject = BehaviorSubject.create();

    @Override
    protected void onSubscribe(CompositeSubscription subscriptions) {

    }

    public Observable<DeviceStatus> getStatusObservable() {
        // asObservable hides the subject, so subscribers cannot emit values themselves.
        return statusSubject.asObservable();
    }

    public Observable<DeviceInfo> getDeviceInfoObservable() {
        return deviceInfoSubject.asObservable();
    }

    public void setStatus(DeviceStatus status) {
        statusSubject.onNext(status);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfoSubject.onNext(deviceInfo);
    }
}
