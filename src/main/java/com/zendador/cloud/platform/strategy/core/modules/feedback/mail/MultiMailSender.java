/*
 * Sends HTML mail through JavaMail. Each method builds a Session from the MailInfo properties,
 * adding an Authenticator only when MailInfo asks for validation. It then builds a MimeMessage
 * with sender, TO recipients, subject, sent date and a multipart body whose first part is GBK
 * HTML, and hands it to Transport.send. The two static methods differ only in that
 * sendMailToMultiCC also sets CC recipients, and both report failure by returning false. The
 * instance method sendTextMail adds existing files as attachments and lets MessagingException
 * reach its caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MultiMailSender {

	/**
	 * 发送邮件给多个收件人
	 * 
	 * @param mailInfo
	 *            待发送的邮件信息
	 */
	@Deprecated
	public static boolean sendMailToMultiReceiver(MailInfo mailInfo) {

		// Stays null when no validation is requested, so the session is created without an
		// authenticator.
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			// 如果需要身份认证，则创建一个密码验证器
			authenticator = new Authenticator(mailInfo.getUserName(),
					mailInfo.getPassword());
		}
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(
				mailInfo.getProperties(), authenticator);
		try {
			// 根据session创建一个邮件消息
			Message mailMessage = new MimeMessage(sendMailSession);

			// 创建邮件发送者地址
			Address from = new InternetAddress(mailInfo.getFromAddress());
			// 设置邮件消息的发送者
			mailMessage.setFrom(from);

			// Stays null when MailInfo has no receivers and is passed to setRecipients as null.
			Address[] toAddresss = null;
			String[] receivers = mailInfo.getReceivers();
			if (receivers != null) {
				toAddresss = new InternetAddress[receivers.length];
				for (int i = 0; i < receivers.length; i++) {
					// A malformed receiver makes InternetAddress throw AddressException, which is
					// a MessagingException, so one bad address makes the whole send return false.
					toAddresss[i] = new InternetAddress(receivers[i]);
				}
			}
			// 设置邮件收件人
			mailMessage.setRecipients(Message.RecipientType.TO, toAddresss);

			// 设置邮件的标题
			mailMessage.setSubject(mailInfo.getSubject());
			// 设置邮件的发送日期
			mailMessage.setSentDate(new Date());

			// MimeMultipart类是一个容器类，包含MimeBodyPart类型的对象
			Multipart mainPart = new MimeMultipart();
			// 创建一个包含HTML内容的MimeBodyPart
			BodyPart html = new MimeBodyPart();
			// 设置HTML内容
			html.setContent(mailInfo.getContent(),
					"text/html; charset=GBK");
			// The body is a multipart holding this single HTML part, not a bare HTML message.
			mainPart.addBodyPart(html);

			// 将MimeMultipart对象设置为邮件内容
			mailMessage.setContent(mainPart);

			// 发送邮件
			Transport.send(mailMessage);

			// true means Transport.send returned without throwing; a MessagingException is printed
			// instead and the method falls through to false.
			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 抄送用户
	 */
	@Deprecated
	public static boolean sendMailToMultiCC(MailInfo mailInfo) {

		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			// 如果需要身份认证，则创建一个密码验证器
			authenticator = new Authenticator(mailInfo.getUserName(),
					mailInfo.getPassword());
		}
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(
				mailInfo.getProperties(), authenticator);
		try {
			// 根据session创建一个邮件消息
			Message mailMessage = new MimeMessage(sendMailSession);

			// 创建邮件发送者地址
			Address from = new InternetAddress(mailInfo.getFromAddress());
			// 设置邮件消息的发送者
			mailMessage.setFrom(from);

			// Receivers are built exactly as in sendMailToMultiReceiver.
			Address[] toAddresss = null;
			String[] receivers = mailInfo.getReceivers();
			if (receivers != null) {
				toAddresss = new InternetAddress[receivers.length];
				for (int i = 0; i < receivers.length; i++) {
					toAddresss[i] = new InternetAddress(receivers[i]);
				}
			}
			// 设置邮件收件人
			mailMessage.setRecipients(Message.RecipientType.TO, toAddresss);
			
			// CC is set only when MailInfo returns a non-null array; with a null array the CC
			// header is not set at all.
			Address[] ccAddresss = null;
			String[] ccs = mailInfo.getCcs();
			if(ccs != null){
				ccAddresss = new InternetAddress[ccs.length];
				for(int i = 0; i < ccs.length; i++){
					ccAddresss[i] = new InternetAddress(ccs[i]);
				}
				// 设置邮件抄送人
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddresss);
			}			

			// 设置邮件的标题
			mailMessage.setSubject(mailInfo.getSubject());
			// 设置邮件的发送日期
			mailMessage.setSentDate(new Date());

			// MimeMultipart类是一个容器类，包含MimeBodyPart类型的对象
			Multipart mainPart = new MimeMultipart();
			// 创建一个包含HTML内容的MimeBodyPart
			BodyPart html = new MimeBodyPart();
			// 设置HTML内容
			html.setContent(mailInfo.getContent(),
					"text/html; charset=GBK");
			mainPart.addBodyPart(html);

			// 将MimeMultipart对象设置为邮件内容
			mailMessage.setContent(mainPart);

			// 发送邮件
			Transport.send(mailMessage);

			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 发送带附件的HTML邮件
	 * @param mailInfo   邮件信息
	 * @throws MessagingException
	 */
	public boolean sendTextMail(MailInfo mailInfo) throws MessagingException {
		// 判断是否需要身份认证
		Properties pro = mailInfo.getProperties();
		// Same authentication rule as the static methods: an Authenticator only when isValidate is
		// true.
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			// 如果需要身份认证，则创建一个密码验证器
			authenticator = new Authenticator(mailInfo.getUserName(),
					mailInfo.getPassword());
		}
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, authenticator);
		try {
			// 根据session创建一个邮件消息
			Message mailMessage = new MimeMessage(sendMailSession);
			// 创建邮件发送者地址
			Address from = new InternetAddress(mailInfo.getFromAddress());
			// 设置邮件消息的发送者
			mailMessage.setFrom(from);
			
			Address[] toAddresss = null;
			String[] receivers = mailInfo.getReceivers();
			if (receivers != null) {
				toAddresss = new InternetAddress[receivers.length];
				for(int i = 0; i < receivers.length; i++){
					toAddresss[i] = new InternetAddress(receivers[i]);
				}
			}
			// 设置邮件收件人
			mailMessage.setRecipients(Message.RecipientType.TO, toAddresss);

			// 设置邮件的标题
			mailMessage.setSubject(mailInfo.getSubject());
			
			// 添加内容
			String mailContent = mailInfo.getContent();
			
			// 在邮件中加入附件
			Multipart multipart = new MimeMultipart();
			
			// The HTML part is always added first, with empty content when MailInfo has none, so
			// attachments always follow it.
			MimeBodyPart bodyPart = new MimeBodyPart();
			if(mailContent != null){
				bodyPart.setContent(mailContent, "text/html; charset=GBK");
			}else{
				bodyPart.setContent("", "text/html; charset=GBK");
			}
			multipart.addBodyPart(bodyPart);
			List<String> attachFiles = mailInfo.getAttachFiles();
			// 添加附件 
			if(attachFiles != null){
				for(String filePath : attachFiles){
					// Paths that do not exist are skipped without notice, so the sent mail may
					// carry fewer attachments than were listed.
					File file = new File(filePath);
					// 跳过不存在的文件
					if(!file.exists()){
						continue;
					}
					// 获取文件的后缀名
					String filename = filePath.substring(filePath.lastIndexOf(".") + 1);
					
					// 根据文件路径，创建 MimeBodyPart对象
					MimeBodyPart attachment = new MimeBodyPart();
					// The attachment's bytes come from the path through FileDataSource instead of
					// being copied into memory here.
					FileDataSource fds = new FileDataSource(filePath);
					DataHandler handler = new DataHandler(fds);
					attachment.setDataHandler(handler);
					// Only the file's own name, without its directories, is shown to the
					// recipient.
					attachment.setFileName(file.getName());
					
					multipart.addBodyPart(attachment);
				}
			}
			
			mailMessage.setContent(multipart);
			// 设置邮件的发送日期
			mailMessage.setSentDate(new Date());
			// 发送邮件
			Transport.send(mailMessage);
			// Unlike the static methods, failure surfaces as the propagated MessagingException, so
			// this method either returns true or throws.
			return true;
		} catch (MessagingException ex) {
			throw ex;
		}
	}
}
