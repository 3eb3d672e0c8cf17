/*
 * Wraps a DatagramSocket bound to a local port, with one thread that drains a packet queue and one
 * that polls for incoming datagrams. bind creates the socket, sets running and starts both
 * threads; send resolves the host and queues a packet; close clears running and interrupts the
 * threads. The threads share the socket under the client's monitor and the queue under its own
 * lock. Each loop clears its own active flag on exit, and whichever finds both flags clear closes
 * the socket. Outcomes reach the UdpCallback with the client id and session id.
 */
package com.yy.webgame.runtime.none;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Log;

public class UdpSocketClient {
  public static final String TAG = "UDPSocket";
  /**
   * Receive buffer size; a longer incoming datagram is truncated to this many bytes by
   * DatagramSocket.receive.
   */
  public static final int BUFFER_SIZE = 1024;
  public DatagramSocket socket = null;
  public Thread sendThread = null;
  public Thread receiveThread = null;
  /**
   * Created by bind and locked on itself whenever it is changed.
   */
  public List<DatagramPacket> pendingPackets = null;
  public UdpCallback callback = null;

  /**
   * running is the stop signal for both loops; sendActive and receiveActive say whether each loop
   * is still alive, and together they decide who closes the socket.
   */
  public AtomicBoolean running = new AtomicBoolean(false);
  public AtomicBoolean sendActive = new AtomicBoolean(false);
  public AtomicBoolean receiveActive = new AtomicBoolean(false);

  public int clientId = 0;

  /**
   * Passed to every callback in the argument slot after the client id.
   */
  public int sessionId;


  /**
   * 回调接口
   */
  public static interface UdpCallback {
    void onListening(int clientId, int listenPort);

    void onReceive(int clientId, byte[] dgram, int rinfo);

    void onError(int clientId, String error_code, int args);

    void onSent(int clientId, int bytes, int args);

  }

  public UdpSocketClient(int clientId, int sessionId, UdpCallback callback) {
    this.clientId = clientId;
    this.sessionId = sessionId;
    this.callback = callback;
  }

  /**
   * 接收线程入口
   */
  public static void runReceiveLoop(UdpSocketClient client) {
    client.receiveLoop();
  }

  /**
   * 发送线程入口
   */
  public static void runSendLoop(UdpSocketClient client) {
    client.sendLoop();
  }

  /**
   * 发送线程方法
   */
  private void sendLoop() {
    // With an empty queue the loop spins without sleeping until running goes false.
    while (running.get()) {
      if (pendingPackets.size() > 0) {
        // Packets are moved to a local list under the lock, so socket sends happen without holding
        // the queue and send can keep enqueuing.
        List<DatagramPacket> dps = new ArrayList<>();
        synchronized (pendingPackets) {
          //锁定队列，消息搬运
          for (DatagramPacket dg : pendingPackets) {
            dps.add(dg);
          }
          pendingPackets.clear();
        }
        for (DatagramPacket dg : dps) {
          //判断标记，如果已经停止消息发送，则弹出循环，当次交付的所有数据停止发送
          if (!running.get()) {
            break;
          }
          try {
            // Locking on this serializes the null check and send with the receive loop, which
            // holds the same lock for up to the 100 ms receive timeout, so a send may wait that
            // long.
            synchronized(this) {
                if(socket == null) {
                    break;
                }
                socket.send(dg);
            }

          } catch (IOException e) {
            // A failed packet is reported and the rest of the batch is still sent.
            callback.onError(this.clientId, e.getMessage(), sessionId);
          }

        }
        dps.clear();
      }
    }

    //如果接收线程没有运行，且标记为停止发送
    sendActive.set(false);

    // sendActive is cleared before the queue is emptied, so send(), which checks sendActive first,
    // stops enqueuing. The queue stays, since a send that passed the check still locks on it.
    synchronized (pendingPackets) {
      pendingPackets.clear();
    }
    // Only the loop that finds both active flags false closes the socket; if the receive loop
    // exits first, its check sees sendActive true and leaves closing to this loop.
    if (!sendActive.get() && !receiveActive.get()) {
        if (socket != null) {
            socket.close();
            socket = null;
            Log.d(TAG, "client close on send-thread");
        }
    }
  }

  /**
   * 开启发送线程和接收线程
   */
  private void startThreads() {
    // Both active flags are set before the threads start, so send accepts packets at once and
    // neither loop sees the other as stopped.
    receiveActive.set(true);
    sendActive.set(true);
    sendThread = new Thread(new UdpSendLoopTask(this));
    sendThread.start();
    receiveThread = new Thread(new UdpReceiveLoopTask(this));
    receiveThread.start();
  }

  /**
   * 接收线程代码
   */
  private void receiveLoop() {
    // One buffer and one packet are reused for every datagram.
    byte[] recvBuf = new byte[BUFFER_SIZE];
    DatagramPacket dp = new DatagramPacket(recvBuf, BUFFER_SIZE);
    while (running.get()) {
      //接收消息，由于设置了socket的interval时间，所以这里可以通过超时，使receive方法返回
      //判断标记来集中退出线程
      try {
        synchronized(this) {
            if(socket != null) {
                // receive blocks at most the 100 ms set in bind, then throws
                // SocketTimeoutException, an IOException caught below, so running is rechecked at
                // least that often.
                socket.receive(dp);
            }
        }

        // Zero-length datagrams are not reported.
        if (dp.getLength() == 0) {
          continue;
        }

        // Only the received bytes are copied because the buffer is reused; a 40-byte datagram
        // yields a 40-byte array.
        byte[] data = Arrays.copyOf(dp.getData(), dp.getLength());
        callback.onReceive(this.clientId, data, sessionId);
        // receive shrinks the packet length to the datagram size, so it is reset to the full
        // buffer before the next call.
        dp.setLength(BUFFER_SIZE);

      } catch (IOException e) {
      }
    }
    //标记接收线程在运行态没有
    receiveActive.set(false);
    if (!sendActive.get() && !receiveActive.get()) {
        if (socket != null) {
            socket.close();
            socket = null;
            Log.d(TAG, "client close on recv-thread");
        }
    }
  }

  /**
   * 绑定udpsocket到指定的端口
   * @param port
   * @return -1为错误
   */
  public int bind(int port) {
    // A second bind while the socket is open is refused with -1.
    if (socket != null) {
      Log.e(TAG, "bind failed : client is null");
      return -1;
    }
    try {
      //绑定端口，并设定超时时间和端口重用，和发送消息等待时刻队列的初始化
      running.set(true);
      // DatagramSocket(port) binds at once; port 0 picks a free port, which is why the actual
      // local port is returned.
      socket = new DatagramSocket(port);
      socket.setReuseAddress(true);
      int timeout = 100;
      // The 100 ms timeout is what lets the receive loop notice that running was cleared.
      socket.setSoTimeout(timeout);
      pendingPackets = new ArrayList<>();
      //绑定成功，回调
      callback.onListening(this.clientId, sessionId);
      int localPort = socket.getLocalPort();
      //开启发送和接收线程
      startThreads();
      return localPort;
    } catch (SocketException ex) {
      Log.e(TAG, "failed to bind udp socket " + port + " : " + ex.getMessage());
      callback.onError(this.clientId, ex.getMessage(), sessionId);
    }
    // Reached only after a SocketException, which has already been reported through onError.
    return -1;
  }

  /**
   * 发送待发消息队列方法
   * @param host 远程主机
   * @param port 远程端口
   * @param data 数据
   * @param offset 偏移
   * @param length 数据长度
   */
  public void send(String host, int port, byte[] data, int offset, int length) {
    //标记为非发送状态，警告
    if (!sendActive.get()) {
      // Before bind, or after the send loop has exited, the data is dropped with a warning and no
      // callback.
      Log.w(TAG, "send fail, udp socket is not not send active.");
      return;
    }

    String err = null;

    try {
      //默认无错误，生成datagrampacket
      InetAddress remoteServer = InetAddress.getByName(host);
      //尝试1000毫秒判断远程是否可达
      if (!remoteServer.isReachable(1000)) {
        err = "remote host" + " " + host + ":" + port + "is not reachable";
      }

      DatagramPacket outPacket = new DatagramPacket(data, offset, length, remoteServer, port);
      //锁定发送队列，真正安全加入消息
      synchronized (pendingPackets) {
        pendingPackets.add(outPacket);
      }

    } catch (UnknownHostException ex) {
      //异常
      Log.e(TAG, "unknownhost" + ex.getMessage());
      //设定异常信息
      err = (err == null) ? ex.getMessage() : err;
    } catch (IOException ex) {
      Log.e(TAG, "ioexception " + ex.getMessage());
      err = (err == null) ? ex.getMessage() : err;
    } catch (IllegalBlockingModeException ex) {
      Log.e(TAG, "illegalblocking " + ex.getMessage());
      err = (err == null) ? ex.getMessage() : err;
    } catch (IllegalArgumentException ex) {
      Log.e(TAG, "illegalArgument " + ex.getMessage());
      err = (err == null) ? ex.getMessage() : err;
    }

    // At most one onError is raised per call.
    if (err != null) {
      callback.onError(this.clientId, err, sessionId);
    }
  }

  /**
   * 关闭发送，接收线程的interupt方法
   */
  public void close() {
    // compareAndSet makes close act only once; a later call only logs.
    if (running.compareAndSet(true, false)) {
        if(this.sendThread != null) {
            // The loops end by rechecking running, the receive loop within its 100 ms timeout.
            this.sendThread.interrupt();
        }
        if(this.receiveThread != null) {
            this.receiveThread.interrupt();
        }
        // The zero-byte onSent is the close report, sent before the threads have actually closed
        // the socket.
        callback.onSent(this.clientId, 0, sessionId);
    } else {
        Log.w(TAG, "UDPSocket was closed before ");
    }
  }
}
