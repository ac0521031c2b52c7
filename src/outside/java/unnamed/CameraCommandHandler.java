/*
 * Handles channel messages for camera operations and chooses the branch by opCode. Opcode 0 reads
 * an identifier and a camera control handle from the message list. It requires the handle to wrap
 * a Camera2 implementation and registers that Camera2 control under the identifier. It then
 * replies with a one-element list or an error triple. Every other opcode submits a control action
 * to a target and replies later. The reply comes through a reply adapter, from a listener on the
 * returned future that runs on the context's main executor.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;

public final class CameraCommandHandler
implements MessageHandler {
	public final CameraHost owner;
	public final int opCode;
	@Override
	public final void onMessage(
	Object message,
	Reply callback)
	{
		CameraHost owner = this.owner;
		switch (opCode) {
		default:
		{
			message.getClass();
			List list = (List)message;
			Object targetArg = list.get(0);
			targetArg.getClass();
			ControlTarget target = (ControlTarget)targetArg;
			
			Object actionArg = list.get(1);
			actionArg.getClass();
			ControlAction action = (ControlAction)actionArg;
			
			ReplyAdapter replyAdapter = new ReplyAdapter(
				callback,
				3
			);
			
			// No reply is sent in this branch; it arrives only when the future completes and its
			// listener runs.
			ListenableResult future = target.submit(action);
			
			SettingsStore settingsStore =
			new SettingsStore(12, replyAdapter);
			
			Executor executor =
			owner.services.context.getMainExecutor();
			future.addListener(
			new FutureCallbackRunner(
				0,
				future,
				settingsStore
			),
			executor);
			
			break;
		}
		case 0:
		{
			message.getClass();
			List list = (List)message;
			Object identifierArg = list.get(0);
			identifierArg.getClass();
			long identifier = (Long)identifierArg;
			Object controlArg = list.get(1);
			controlArg.getClass();
			CameraControlHandle control = (CameraControlHandle)controlArg;
			List result;
			try {
				InstanceRegistry registry = owner.services.instanceRegistry;
				CameraControlHandle implementation =
				control.implementation();
				implementation.getClass();
				
				Requirements.require(
					"Camera"
					+ "Control"
					+ " doesn't"
					+ " cont"
					+ "ain"
					+ " Camera2"
					+
					" implem"
					
					+ "entation.",
					implementation instanceof
					Camera2ControlImpl
				);
				
				registry.addInstance(identifier, ((Camera2ControlImpl)implementation).camera2Control);
				
				result = Lists.of(null);
				
			} catch (Throwable ex)
			{
				// Error replies are three-element lists. An ApiError gives its code, message and
				// details. Any other throwable gives its simple class name, its toString, and its
				// cause with the stack trace.
				if (ex instanceof ApiError) {
					ApiError error = (ApiError)ex;
					
					Object details = error.details;
					Object code = error.code;
					String message = error.errorMessage;
					
					result =
					Lists.ofAll(
						new Object[]{
							code,
							message,
							details
						}
					);
				} else {
					result =
					Lists.ofAll(
						new String[]{
							ex.getClass().getSimpleName(),
							ex.toString(),
							StringConcat.concat(
								"Cause: ",
								ex.getCause(),
								", Stacktrace: ",
								Log.getStackTraceString(ex)
							)
						}
					);
				}
			}
			callback.reply(result);
			break;
		}
		}
	}
	
	public CameraCommandHandler(
	CameraHost owner,
	int opCode) {
		this.opCode = opCode;
		this.owner = owner;
	}
}
