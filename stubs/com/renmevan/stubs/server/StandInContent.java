/*
 * The stand-in server's content data set (see StandInServer): a few topics for adults, children,
 * patients and a drug, graphics (one of them a movie) and a calculator, each with its id, the type
 * vocabulary the client reads (LocalItemInfo), search terms, sections of text; a topic's related
 * items, graphics, references (made-up citations with abstracts), contributors and translations,
 * a graphic's caption; and the search answers computed from them.
 */
package com.renmevan.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.renmevan.web.api.content.ContributorInfo;

class StandInContent
{
	/** The content version of the data set. */
	static final String VERSION = "2026.4.0";

	/** A citation: the id of its abstract, authors, title, source and the text of its abstract. */
	static final class Reference
	{
		final String id;
		final String authors;
		final String title;
		final String source;
		final String text;

		Reference(String id, String authors, String title, String source, String text)
		{
			this.id = id;
			this.authors = authors;
			this.title = title;
			this.source = source;
			this.text = text;
		}
	}

	/** A contributor: role (a ContributorType name), name, specialty and disclosure. */
	static final class Contributor
	{
		final String role;
		final String name;
		final String specialty;
		final String disclosure;

		Contributor(String role, String name, String specialty, String disclosure)
		{
			this.role = role;
			this.name = name;
			this.specialty = specialty;
			this.disclosure = disclosure;
		}

		/** The contributor in the client's form. */
		ContributorInfo info()
		{
			ContributorInfo info = new ContributorInfo();
			info.setId(Integer.toString(Math.abs(name.hashCode())));
			info.setType("contributor");
			info.setTitle(name);
			info.setName(name);
			info.setSpecialty(specialty);
			info.setDisclosure(disclosure);
			info.setAssociations(Arrays.asList(specialty));
			return info;
		}
	}

	static final class Item
	{
		final String id;
		final String type;
		final String subtype;
		final String title;
		final List<String> terms;
		/** Section title, then its text, in order. */
		final Map<String, String> sections = new LinkedHashMap<String, String>();
		/** Ids of the items it links to as related. */
		final List<String> related = new ArrayList<String>();
		/** Ids of its graphics, in order. */
		final List<String> graphics = new ArrayList<String>();
		final List<Reference> references = new ArrayList<Reference>();
		final List<Contributor> contributors = new ArrayList<Contributor>();
		/** Language code, then the item in that language: its title and its sections in the same order. */
		final Map<String, Item> translations = new LinkedHashMap<String, Item>();
		/** A graphic's caption. */
		String caption;

		Item(String id, String type, String subtype, String title, String... terms)
		{
			this.id = id;
			this.type = type;
			this.subtype = subtype;
			this.title = title;
			this.terms = Arrays.asList(terms);
		}

		Item section(String title, String text)
		{
			sections.put(title, text);
			return this;
		}

		Item related(String... ids)
		{
			related.addAll(Arrays.asList(ids));
			return this;
		}

		Item graphics(String... ids)
		{
			graphics.addAll(Arrays.asList(ids));
			return this;
		}

		Item reference(String id, String authors, String title, String source, String text)
		{
			references.add(new Reference(id, authors, title, source, text));
			return this;
		}

		Item contributors(Contributor... list)
		{
			contributors.addAll(Arrays.asList(list));
			return this;
		}

		Item translation(String language, Item translated)
		{
			translations.put(language, translated);
			return this;
		}

		Item caption(String text)
		{
			caption = text;
			return this;
		}

		boolean isMovie()
		{
			return subtype.equals("graphic_movie");
		}

		String text()
		{
			StringBuilder text = new StringBuilder(title);
			for (String term : terms)
				text.append(' ').append(term);
			for (Map.Entry<String, String> section : sections.entrySet())
				text.append(' ').append(section.getKey()).append(' ').append(section.getValue());
			return text.toString().toLowerCase(Locale.ROOT);
		}

		/** The first sentence of a section that holds one of the words, else of the first section. */
		String snippet(List<String> words)
		{
			for (String text : sections.values())
				for (String sentence : text.split("(?<=\\.) "))
					for (String word : words)
						if (sentence.toLowerCase(Locale.ROOT).contains(word))
							return sentence;
			return sections.isEmpty() ? null : sections.values().iterator().next().split("(?<=\\.) ")[0];
		}
	}

	final List<Item> items = new ArrayList<Item>();

	StandInContent()
	{
		Contributor okafor = new Contributor("AUTHOR", "Nneka Okafor, MD", "Pulmonary and Critical Care Medicine",
				"Grant/research support: none. Consultant/advisory boards: none.");
		Contributor ferreira = new Contributor("AUTHOR", "Lucia Ferreira, MD", "Pediatric Pulmonology",
				"Grant/research support: a stand-in children's lung foundation [asthma education].");
		Contributor adeyemi = new Contributor("AUTHOR", "Samuel Adeyemi, PharmD", "Clinical Pharmacy", "Nothing to disclose.");
		Contributor kowalski = new Contributor("AUTHOR", "Hannah Kowalski, MD", "Infectious Diseases",
				"Consultant/advisory boards: a stand-in vaccine maker [pneumococcal vaccines].");
		Contributor berg = new Contributor("SECTION_EDITOR", "Tomas Berg, MD", "Pulmonary Medicine", "Nothing to disclose.");
		Contributor tanaka = new Contributor("DEPUTY_EDITOR", "Mei Tanaka, MD", "Internal Medicine", "Nothing to disclose.");

		items.add(new Item("1001", "medical", "medical_adult", "Asthma in adults: Treatment", "asthma", "bronchial asthma", "wheezing")
				.section("Summary", "Inhaled glucocorticoids are the basis of long-term control of asthma. A short-acting beta agonist relieves acute wheezing.")
				.section("Initial therapy", "Adults with mild asthma start a low dose inhaled glucocorticoid with formoterol as needed.")
				.section("Acute exacerbation", "Severe exacerbations need oxygen, repeated bronchodilators and systemic glucocorticoids.")
				.related("1002", "1003", "1004")
				.graphics("2001", "2002", "2003")
				.reference("5101", "Okafor N, Lindqvist M, Haddad R", "As-needed low-dose inhaled glucocorticoid with formoterol in mild asthma: a randomised trial",
						"Stand-in Journal of Respiratory Medicine 2024; 12:101",
						"In 640 adults with mild asthma, as-needed combination therapy halved severe exacerbations compared with a short-acting beta agonist alone.")
				.reference("5102", "Brennan T, Ito K", "Systemic glucocorticoids in severe asthma exacerbations: a cohort study",
						"Stand-in Clinical Pulmonary Reports 2023; 8:55",
						"Among 1210 adults admitted with severe exacerbations, early systemic glucocorticoids shortened the hospital stay by one day.")
				.contributors(okafor, berg, tanaka)
				.translation("es", new Item("1001", "medical", "medical_adult", "Asma en adultos: Tratamiento")
						.section("Resumen", "Los glucocorticoides inhalados son la base del control a largo plazo del asma. Un agonista beta de acción corta alivia las sibilancias agudas.")
						.section("Tratamiento inicial", "Los adultos con asma leve empiezan con una dosis baja de glucocorticoide inhalado con formoterol a demanda.")
						.section("Exacerbación aguda", "Las exacerbaciones graves requieren oxígeno, broncodilatadores repetidos y glucocorticoides sistémicos.")));
		items.add(new Item("1002", "medical", "medical_pediatric", "Asthma in children younger than 12 years: Treatment", "asthma", "childhood asthma", "wheezing")
				.section("Summary", "Children with persistent asthma take a daily inhaled glucocorticoid. Spacers help young children use inhalers.")
				.section("Dosing", "Doses are chosen by age and weight and stepped down once control is reached.")
				.related("1001", "1003")
				.graphics("2002", "2003")
				.reference("5201", "Ferreira L, Nakamura S, Osei A", "Spacer use and inhaler technique in children aged 2 to 11 years",
						"Stand-in Pediatric Airway Journal 2022; 5:230",
						"Children using a spacer delivered twice the dose to the lungs of those using an inhaler alone.")
				.contributors(ferreira, berg, tanaka));
		items.add(new Item("1003", "patient", "patient_basics", "Patient education: Asthma in adults (The Basics)", "asthma", "inhaler")
				.section("What is asthma?", "Asthma is a condition that makes it hard to breathe. The airways swell and narrow.")
				.section("How is it treated?", "Most people use a controller inhaler every day and a rescue inhaler when they wheeze.")
				.related("1001")
				.graphics("2003"));
		items.add(new Item("1004", "drug", "drug_general", "Albuterol (salbutamol): Drug information", "albuterol", "salbutamol", "beta agonist")
				.section("Dosing: Adult", "Acute bronchospasm: 2 to 4 puffs every 4 to 6 hours as needed.")
				.section("Adverse reactions", "Tremor, palpitations and tachycardia are common.")
				.related("1001")
				.reference("5401", "Adeyemi S, Roth P", "Tremor and heart rate after repeated albuterol puffs in healthy adults",
						"Stand-in Journal of Clinical Pharmacy 2021; 30:77",
						"Eight puffs within an hour raised the heart rate by 12 beats per minute and caused a mild tremor in a third of the volunteers.")
				.contributors(adeyemi));
		items.add(new Item("1005", "medical", "medical_adult", "Community-acquired pneumonia in adults: Treatment", "pneumonia", "cap")
				.section("Summary", "Outpatients without comorbidities take amoxicillin or doxycycline. Inpatients take a beta-lactam with a macrolide.")
				.section("Duration", "Treatment lasts at least five days and until the patient is stable.")
				.reference("5501", "Kowalski H, Mendes R", "Five versus ten days of antibiotics for community-acquired pneumonia",
						"Stand-in Infectious Disease Letters 2023; 17:310",
						"Clinical cure at day 30 was the same after five and after ten days of treatment in patients who were stable by day three.")
				.contributors(kowalski, tanaka));
		items.add(new Item("2001", "graphic", "graphic_algorithm", "Stepwise approach to asthma treatment in adults", "asthma", "algorithm")
				.caption("Step up when asthma is not controlled; step down after three months of good control."));
		items.add(new Item("2002", "graphic", "graphic_table", "Inhaled glucocorticoid doses for asthma", "asthma", "glucocorticoid", "doses")
				.caption("Daily doses of inhaled glucocorticoids, low, medium and high, for adults and children."));
		items.add(new Item("2003", "graphic", "graphic_movie", "Using a metered-dose inhaler with a spacer", "inhaler technique", "spacer")
				.caption("Shake the inhaler, fit it to the spacer, breathe out, press once and breathe in slowly."));
		items.add(new Item("3001", "calc", "calc_general", "Calculator: Peak expiratory flow in adults", "asthma", "peak flow")
				.related("1001"));
	}

	Item item(String id)
	{
		for (Item item : items)
			if (item.id.equals(id))
				return item;
		return null;
	}

	static List<String> words(String term)
	{
		List<String> words = new ArrayList<String>();
		for (String word : term.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!word.isEmpty())
				words.add(word);
		return words;
	}

	/** Whether the item is listed under a search priority tab (ALL, ADULT, PEDIATRIC, PATIENT, GRAPHIC). */
	static boolean inTab(Item item, String priority)
	{
		if (priority == null || priority.equals("ALL"))
			return true;
		if (priority.equals("GRAPHIC"))
			return item.type.equals("graphic");
		if (priority.equals("PATIENT"))
			return item.type.equals("patient");
		if (priority.equals("PEDIATRIC"))
			return !item.type.equals("patient") && !item.subtype.equals("medical_adult");
		return !item.type.equals("patient") && !item.subtype.equals("medical_pediatric");
	}

	/** Items holding every word of the term, under the tab; those with the words in the title or terms first. */
	List<Item> search(String term, String priority)
	{
		List<String> words = words(term);
		List<Item> titled = new ArrayList<Item>();
		List<Item> found = new ArrayList<Item>();
		for (Item item : items)
		{
			if (words.isEmpty() || !inTab(item, priority))
				continue;
			String text = item.text();
			String head = (item.title + " " + String.join(" ", item.terms)).toLowerCase(Locale.ROOT);
			boolean all = true;
			boolean inHead = true;
			for (String word : words)
			{
				all &= text.contains(word);
				inHead &= head.contains(word);
			}
			if (all)
				(inHead ? titled : found).add(item);
		}
		titled.addAll(found);
		return titled;
	}

	/** Search terms and titles that start with the prefix (or hold a word that does), at most limit. */
	List<String> autocomplete(String prefix, int limit)
	{
		String p = prefix == null ? "" : prefix.trim().toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>();
		if (p.isEmpty())
			return found;
		for (Item item : items)
			for (String candidate : item.terms)
				if ((candidate.startsWith(p) || candidate.contains(" " + p)) && !found.contains(candidate) && found.size() < limit)
					found.add(candidate);
		for (Item item : items)
			if (item.title.toLowerCase(Locale.ROOT).startsWith(p) && !found.contains(item.title.toLowerCase(Locale.ROOT)) && found.size() < limit)
				found.add(item.title.toLowerCase(Locale.ROOT));
		return found;
	}

	/** The other search terms of the items that have the term among theirs. */
	List<String> synonyms(String term)
	{
		String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>();
		for (Item item : items)
			if (item.terms.contains(t))
				for (String other : item.terms)
					if (!other.equals(t) && !found.contains(other))
						found.add(other);
		return found;
	}
}
