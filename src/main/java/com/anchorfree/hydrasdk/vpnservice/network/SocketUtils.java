/*
 * Turns a raw file descriptor number into objects that the Network binding calls accept.
 * FileDescriptorHolder writes the number into one shared FileDescriptor through reflection, and
 * FileDescriptorSocket wraps a FileDescriptor in a Socket whose implementation does nothing but
 * carry it. Callers must construct a holder first and only then read placeholderFd, since that
 * same object is reused for every fd.
 */
package com.anchorfree.hydrasdk.vpnservice.network;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketOptions;

public final class SocketUtils {

	// Writes a raw fd number into a shared FileDescriptor through its private "descriptor" field.
	static final class FileDescriptorHolder {
		/**
		 * One instance per process, overwritten each time a holder is constructed, so it always
		 * holds the last fd written.
		 */
		public static final FileDescriptor placeholderFd = new FileDescriptor();
		private static Field descriptorField;

		public FileDescriptorHolder(int fd) {
			try {
				// If the static lookup found no field, descriptorField is null and this throws
				// NullPointerException, which escapes this catch; bindFdToNetwork catches it and
				// returns false.
				descriptorField.set(placeholderFd, fd);
			} catch (IllegalAccessException e) {
			}

		}

		static {
			try {
				descriptorField = FileDescriptor.class.getDeclaredField("descriptor");
				descriptorField.setAccessible(true);
			} catch (NoSuchFieldException e) {
			}

		}
	}

	// Stub implementation that only carries a file descriptor for a Socket wrapper.
	private static final class FileDescriptorSocketImpl extends SocketImpl {
		public FileDescriptorSocketImpl(FileDescriptor fd) {
			// Stores the descriptor in SocketImpl's inherited fd field; every other override here
			// does nothing or returns 0 or null.
			this.fd = fd;
		}

		@Override
		protected final void accept(SocketImpl newSocket) {
		}

		@Override
		protected final int available() {
			return 0;
		}

		@Override
		protected final void bind(InetAddress host, int port) {
		}

		@Override
		protected final void close() {
		}

		@Override
		protected final void connect(String host, int port) {
		}

		@Override
		protected final void connect(InetAddress address, int port) {
		}

		@Override
		protected final void connect(SocketAddress address, int timeout) {
		}

		@Override
		protected final void create(boolean stream) {
		}

		@Override
		protected final InputStream getInputStream() {
			return null;
		}

		@Override
		public final Object getOption(int option) {
			// Every option other than SO_REUSEADDR returns a plain Object, which is no Boolean or
			// Integer.
			if (option == SocketOptions.SO_REUSEADDR) {
				return Boolean.TRUE;
			} else {
				return new Object();
			}
		}

		@Override
		protected final OutputStream getOutputStream() {
			return null;
		}

		@Override
		protected final void listen(int backlog) {
		}

		@Override
		protected final void sendUrgentData(int value) {
		}

		@Override
		public final void setOption(int option, Object value) {
		}
	}

	static final class FileDescriptorSocket extends Socket {
		public FileDescriptorSocket(FileDescriptor descriptor) throws SocketException {
			super(new FileDescriptorSocketImpl(descriptor));
		}
	}
}
