/*
 * Stand-in for the game's shop server (not rebuilt): an HTTP server on 127.0.0.1, at the port given
 * when it starts, that checks each posted receipt. A purchase it has not seen is delivered (200 with
 * its product and order id), an order id it has seen is refused (409), and a body without purchase
 * data is a bad request (400).
 */
package com.rentevo.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	private final HttpServer server;
	private final Set<String> deliveredOrders = new HashSet<String>();

	public ShopServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				checkReceipt(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void checkReceipt(HttpExchange exchange) throws IOException {
		int code;
		String answer;
		try {
			JSONObject receipt = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			JSONObject purchase = new JSONObject(receipt.getString("purchaseData"));
			String orderId = purchase.getString("orderId");
			synchronized (deliveredOrders) {
				if (deliveredOrders.add(orderId)) {
					code = 200;
					answer = new JSONObject().put("productId", purchase.getString("productId")).put("orderId", orderId).toString();
				}
				else {
					code = 409;
					answer = "order already delivered: " + orderId;
				}
			}
		}
		catch (JSONException e) {
			code = 400;
			answer = "no purchase data";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("shop server on 127.0.0.1:" + new ShopServer(Integer.parseInt(args[0])).getPort());
	}
}
