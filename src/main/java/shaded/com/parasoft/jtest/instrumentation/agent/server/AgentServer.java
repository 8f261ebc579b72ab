/*
 * Hosts the REST service application in a Restlet component that listens over HTTP on the
 * configured port, and controls when it starts and stops. runServer starts the component at most
 * once per instance, either directly or after a configured delay on a daemon thread. Once started,
 * a JVM shutdown hook stops it. Optionally, a helper thread checks once a second and stops it
 * early once the main thread has ended and only the HTTP dispatcher keeps the process alive.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.server;

import java.util.Map;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.agent.AgentConfig;
import shaded.com.parasoft.jtest.instrumentation.agent.service.ServiceApplication;
import shaded.org.restlet.Component;
import shaded.org.restlet.data.Protocol;

public class AgentServer {
	private final AgentConfig _config;
	private final Component _core;

	public AgentServer(AgentConfig config) {
		this._core= new Component();
		this._core.getTaskService().setShutdownAllowed(true);
		this._core.getServers().add(Protocol.HTTP, config.getPort());

		this._core.getDefaultHost().attach(new ServiceApplication());
		this._config = config;
	}

	/**
	 * Set once and never reset, so after a shutdown later runServer calls do not start the
	 * component again.
	 */
	private boolean _bServerStarted= false;
	private Object _LOCK= new Object();

	public void runServer() {
		// Unlocked fast path; the check is repeated under _LOCK so that two concurrent callers
		// start the server only once.
		if(_bServerStarted) {
			return;
		}
		synchronized(_LOCK) {
			if(_bServerStarted) {
				return;
			}
			_bServerStarted= true;

			final int agentServerStartDelay = _config.getAgentServerStartDelay();
			// A delay of zero or less starts the server on the calling thread; e.g. 5000 makes a
			// daemon thread sleep 5000 ms and then start it.
			if (agentServerStartDelay <= 0) {
				startServerImpl();
			} else {
				runAgentStarterThread(agentServerStartDelay);
			}
		}
	}
	protected void runAgentStarterThread(final int agentServerStartDelay) {
		final Thread agentStarterThread = createAgentStarterThread(agentServerStartDelay);
		// Daemon, so a pending delayed start does not keep the JVM running.
		agentStarterThread.setDaemon(true);
		System.out.println("Jtest: > Starting agent REST service with delay "+agentServerStartDelay+" [ms]");
		System.out.println("Jtest: > Agent REST service start delay value can be changed by adding jtest.agent.agentServerStartDelay=<DELAY_IN_MS> setting to agent.properties file.");
		agentStarterThread.start();
	}

	protected Thread createAgentStarterThread(final int agentServerStartDelay) {
		return new Thread("Agent Server Starter") {
			@Override
			public void run() {
				try {
					// If interrupted, the stack trace is printed and the server starts at once
					// anyway.
					Thread.sleep(agentServerStartDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startServerImpl();
			}
		};
	}

	private void startServerImpl() {
		start();
		if (_config.isShutdownHelperOn()) {
			createShutdownHelperThread().start();
		}
		// The hook stops the component at JVM exit even when the helper thread is off.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				shutdown();
			}
		});
	}

	protected Thread createShutdownHelperThread() {
		final Thread shutdownHelper= new Thread() {
			@Override
			public void run() {
				// Polls once a second; an interrupt only prints a trace and the loop goes on until
				// the close condition is met.
				while (true) {
					try {
						Thread.sleep(1000);
						if (isCloseCondition()) {
							System.out.println("Stopping restlet framework");
							AgentServer.this.shutdown();
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		};
		shutdownHelper.setDaemon(true);
		shutdownHelper.setName("AgentShutdownHelper");
		return shutdownHelper;
	}

	/**
	 * Holds when the DestroyJavaVM thread exists and exactly two non-daemon threads remain, one of
	 * them the HTTP dispatcher. For example, DestroyJavaVM plus the dispatcher makes two, so the
	 * service is stopped.
	 */
	protected static boolean isCloseCondition() {
		final Map<Thread, StackTraceElement[]> allStackTraces= Thread.getAllStackTraces();
		return (isDestroyJavaVMPresent(allStackTraces))//DestroyJavaVM thread is present
				&& countNonDaemonThreads(allStackTraces) == 2 //only two nondaemon are available in system
				&& isHttpServerThread(allStackTraces);//one of them is the nondaemon dispatcher thread of the HTTP server
	}

	private static boolean isHttpServerThread(final Map<Thread, StackTraceElement[]> allStackTraces) {
		Set<Map.Entry<Thread,StackTraceElement[]>> entrySet= allStackTraces.entrySet();
		for (Map.Entry<Thread,StackTraceElement[]> entry: entrySet) {
			StackTraceElement[] elements = entry.getValue();
			if(elements!=null && elements.length>=2) {
				// The frame second from the bottom of a thread's stack shows the method the thread
				// was started with, here the JDK HTTP server dispatcher loop.
				if("sun.net.httpserver.ServerImpl$Dispatcher".equals(elements[elements.length-2].getClassName()) && !(entry.getKey()).isDaemon()) {
					return true;
				}
			}

		}
		return false;
	}

	private static int countNonDaemonThreads(final Map<Thread, StackTraceElement[]> allStackTraces) {
		int nonDaemonCount= 0;
		for (Thread thread: allStackTraces.keySet()) {
			if(!thread.isDaemon()) {
				nonDaemonCount++;
			}
		}
		return nonDaemonCount;
	}

	private static boolean isDestroyJavaVMPresent(final Map<Thread, StackTraceElement[]> allStackTraces) {
		for (Thread thread: allStackTraces.keySet()) {
			if("DestroyJavaVM".equals(thread.getName())) {
				return true;
			}
		}
		return false;
	}

	private void start() {
		System.out.println("Jtest: > Starting service.");


		// A second start on a running component only logs and returns.
		if (this._core.isStarted()) {
			System.out.println("Jtest: > Unable to start service. Server already running.");
			return;
		}
		try {
			this._core.start();
		} catch (Exception e) {
			System.out.println("Jtest: > Failed to start service: "+e.getMessage());
		}

	}

	private void shutdown() {
		System.out.println("Jtest: > Stopping service.");


		// Both the helper and the shutdown hook can reach this point, so an already stopped
		// component is left as is.
		if (this._core.isStopped()) {
			return;
		}
		try {
			this._core.stop();
		} catch (Exception e) {
			System.out.println("Jtest: > Failed to stop service: "+e.getMessage());
		}
	}
}
