package com.galnovik.lib;

/**
 * Stand-in for the device SDK's callback interface of the drone's TCP command channel. Calls come
 * from GalnovikLib's command thread, off the UI thread.
 */
public interface OnTcpListener {
    void TcpConnected();

    void TcpDisconnected();

    void OnCameraOk(int filmsId, int moviesId);

    void TcpReceive(byte[] data, int size);

    // keyValue: 1 photo, 2 start recording, 3 stop recording, 4 toggle recording
    void TcpRemoteKeyListener(int keyValue, int keyIndex, int keyStatus);

    void OnTakePhotoOk(int result, String filename);

    void OnTakeSDCardRecordOk(int result);

    void onSDCardTakeReceivePhotoData(int allBytes, int gotBytes, int bytesLost);
}
