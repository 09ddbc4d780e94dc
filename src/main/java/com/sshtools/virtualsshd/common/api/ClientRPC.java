/*
 * Joins the JGroups group GROUP on a channel built from a configuration URL and makes synchronous
 * calls to one member at a time. The constructor connects, so a new instance is already a member.
 * Each typed method goes through call, which checks the address against getServers, a fresh copy
 * of the view without this member. It then invokes the named no-argument method and casts the
 * reply.
 */
package com.sshtools.virtualsshd.common.api;

import java.net.URL;
import java.rmi.ConnectException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jgroups.Address;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.SuspectedException;
import org.jgroups.TimeoutException;
import org.jgroups.blocks.Request;
import org.jgroups.blocks.RequestOptions;
import org.jgroups.blocks.RpcDispatcher;

/**
 * Joins the servers' group and calls one server at a time, each call a synchronous RPC.
 */
public class ClientRPC {
	/**
	 * The group that the servers and the manager join.
	 */
	public static final String GROUP = "virtualsshd";

	/**
	 * Milliseconds a server has to answer a call.
	 */
	private static final long TIMEOUT = 3000;

	private JChannel channel;
	private RpcDispatcher dispatcher;

	public ClientRPC(URL config) throws ChannelException {
		channel = new JChannel(config);
		// With null as the object that remote members may call, this member answers no calls
		// itself.
		dispatcher = new RpcDispatcher(channel, null, null, null);
		connect();
	}

	public boolean isConnected() {
		return channel.isConnected();
	}

	public void connect() throws ChannelException {
		channel.connect(GROUP);
	}

	public void disconnect() {
		channel.disconnect();
	}

	public void close() {
		channel.close();
	}

	/**
	 * @return the other members of the group, in view order
	 */
	public List<Address> getServers() {
		List<Address> servers = new ArrayList<Address>(channel.getView().getMembers());
		// The view's list is copied, so removing this member leaves the view untouched; a view of
		// this client, A, B gives [A, B].
		servers.remove(channel.getAddress());
		return servers;
	}

	public VirtualConfiguration getConfiguration(Address server) throws Exception {
		return (VirtualConfiguration) call(server, "getConfiguration");
	}

	public boolean isStarted(Address server) throws Exception {
		return (Boolean) call(server, "isStarted");
	}

	public String getVersionInformation(Address server) throws Exception {
		return (String) call(server, "getVersionInformation");
	}

	@SuppressWarnings("unchecked")
	public Iterator<Principal> getUsers(Address server) throws Exception {
		return ((List<Principal>) call(server, "getUsers")).iterator();
	}

	public void startup(Address server) throws Exception {
		call(server, "startup");
	}

	public void shutdown(Address server) throws Exception {
		call(server, "shutdown");
	}

	public void restart(Address server) throws Exception {
		call(server, "restart");
	}

	private Object call(Address server, String method) throws Exception {
		// The view is read again on every call, so an address that has left, or this client's own,
		// fails here at once.
		if (!getServers().contains(server)) {
			throw new ConnectException("Server " + server + " is not in the group");
		}
		try {
			// GET_ALL waits up to TIMEOUT for the one member's reply, which is null for a void
			// method.
			return dispatcher.callRemoteMethod(server, method, new Object[0], new Class[0],
					new RequestOptions(Request.GET_ALL, TIMEOUT));
		} catch (TimeoutException | SuspectedException e) {
			// A timeout or a suspected member gives the same exception type as the membership
			// check, so callers handle one type for an unreachable server.
			throw new ConnectException("Server " + server + " did not answer " + method, e);
		} catch (Exception | Error e) {
			throw e;
		} catch (Throwable e) {
			// callRemoteMethod is declared to throw Throwable, so anything that is neither
			// Exception nor Error is wrapped to fit this method's throws clause.
			throw new Exception(e);
		}
	}
}
